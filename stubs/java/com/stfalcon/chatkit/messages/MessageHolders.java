// Stand-in for the chat UI kit's MessageHolders (an AAR): which view holder class and item layout
// show incoming and outgoing messages, and the base holders that bind a message's text and time.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import java.lang.reflect.Constructor;
import java.text.DateFormat;

public class MessageHolders {
    static final int INCOMING_TEXT = 1;
    static final int OUTCOMING_TEXT = 2;
    static final int INCOMING_IMAGE = 3;
    static final int OUTCOMING_IMAGE = 4;

    private final Class<?>[] holderClasses = new Class<?>[5];
    private final int[] layouts = new int[5];

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        return config(INCOMING_TEXT, holder, layout);
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        return config(OUTCOMING_TEXT, holder, layout);
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        return config(INCOMING_IMAGE, holder, layout);
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        return config(OUTCOMING_IMAGE, holder, layout);
    }

    private MessageHolders config(int type, Class<?> holder, int layout) {
        holderClasses[type] = holder;
        layouts[type] = layout;
        return this;
    }

    /** Messages carry text only here, so the image configurations are kept but never chosen. */
    int getViewType(IMessage message, String senderId) {
        // A null user or sender id counts as incoming here; the kit reads the user's id with no
        // null check, so a null user there throws.
        boolean outgoing = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        return outgoing ? OUTCOMING_TEXT : INCOMING_TEXT;
    }

    BaseMessageViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
        try {
            Constructor<?> constructor;
            try {
                constructor = holderClasses[viewType].getDeclaredConstructor(View.class, Object.class);
                constructor.setAccessible(true);
                return (BaseMessageViewHolder<?>) constructor.newInstance(view, null);
            } catch (NoSuchMethodException e) {
                constructor = holderClasses[viewType].getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (BaseMessageViewHolder<?>) constructor.newInstance(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClasses[viewType], e);
        }
    }

    /** A holder of one message row. */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {
        protected final Object payload;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public abstract void onBind(MESSAGE message);

        /** Looks a view up by its resource name in the app's package (the kit's own R is absent). */
        protected final View findByName(String name) {
            int id = itemView.getResources().getIdentifier(name, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : itemView.findViewById(id);
        }
    }

    /** Shows the message text (view "messageText") and its time (view "messageTime"). */
    public static class BaseTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected View bubble;
        protected TextView text;
        protected TextView time;

        public BaseTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            bubble = findByName("bubble");
            text = (TextView) findByName("messageText");
            time = (TextView) findByName("messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (text != null) text.setText(message.getText());
            // The time follows the device locale's short style here; the kit formats it with its
            // fixed 24-hour "HH:mm" pattern.
            if (time != null && message.getCreatedAt() != null)
                time.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(message.getCreatedAt()));
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    /** Image rows show the time only: no image loader is given. */
    public static class IncomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }
}
