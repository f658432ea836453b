// Stand-in for the chat UI kit's message model (an AAR).
package com.stfalcon.chatkit.messages;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
