/*
 * An immutable speaker record that the chat list reads through the IUser getters. All four values
 * are fixed in the constructor, and isOnline is an extra flag outside that interface. The
 * constructor checks nothing, so a null id or name is stored as given.
 */
package app.core.chat.common.data.model;

import com.stfalcon.chatkit.messages.IUser;

/**
 * One side of a conversation: the speaker who writes or says messages in one language.
 */
public class LanguageOption implements IUser {
    private final String id;
    private final String name;
    private final String avatar;
    private final boolean online;

    public LanguageOption(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }
}
