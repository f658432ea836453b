// Stand-in for the chat UI kit's MessagesList (an AAR): a list of chat rows with the newest
// message at the bottom.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;


public class MessagesList extends RecyclerView {
    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        reverseOrder = true;
    }

    public <MESSAGE extends IMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        super.setAdapter(adapter);
    }
}
