// Stand-in for the chat UI kit's user model (an AAR): who wrote a message.
package com.stfalcon.chatkit.messages;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
