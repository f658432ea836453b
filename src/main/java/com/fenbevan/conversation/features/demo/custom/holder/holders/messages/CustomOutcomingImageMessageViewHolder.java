/*
 * Binds one outgoing image bubble of the conversation screen's ChatKit message list to the app's
 * Message model; the constructor only hands the row view and payload to ChatKit's own holder.
 */
package com.fenbevan.conversation.features.demo.custom.holder.holders.messages;

import android.view.View;

import com.stfalcon.chatkit.messages.MessageHolders;

import app.core.chat.common.data.model.Message;

/**
 * Row of one outcoming image message of the conversation screen.
 */
public class CustomOutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {

    public CustomOutcomingImageMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
    }
}
