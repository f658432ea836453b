/*
 * Binds one outgoing text bubble of the conversation screen's ChatKit message list to the app's
 * Message model; the constructor only hands the row view and payload to ChatKit's own holder.
 */
package com.fenbevan.conversation.features.demo.custom.holder.holders.messages;

import android.view.View;

import com.stfalcon.chatkit.messages.MessageHolders;

import app.core.chat.common.data.model.Message;

/**
 * Row of one outcoming text message of the conversation screen.
 */
public class CustomOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {

    public CustomOutcomingTextMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
    }
}
