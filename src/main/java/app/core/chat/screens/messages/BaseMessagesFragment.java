/*
 * Gives every chat screen subclass one shared adapter field. Because it is static, all instances
 * and subclasses see the same list of messages.
 */
package app.core.chat.screens.messages;

import android.app.Fragment;

import com.stfalcon.chatkit.messages.MessagesListAdapter;

import app.core.chat.common.data.model.Message;

/**
 * Base of the chat screens. The adapter is static, so the messages outlive a re-created fragment.
 */
public abstract class BaseMessagesFragment extends Fragment {
    protected static MessagesListAdapter<Message> messagesAdapter;
}
