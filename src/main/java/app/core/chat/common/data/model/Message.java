/*
 * A chat message whose id, speaker and creation time are fixed at construction. Its text can be
 * replaced later through setText. languageCode and translatedText are public fields that callers
 * set directly, with no accessor in between.
 */
package app.core.chat.common.data.model;

import com.stfalcon.chatkit.messages.IMessage;

import java.util.Date;

/**
 * One chat bubble. The text is rewritten while its translation runs; languageCode and
 * translatedText keep what a tap speaks (translatedText stays null when translation failed).
 */
public class Message implements IMessage {
    private final String id;
    private final LanguageOption user;
    private final Date createdAt;
    private String text;
    public String languageCode;
    public String translatedText;

    public Message(String id, LanguageOption user, String text) {
        this.id = id;
        this.user = user;
        this.text = text;
        // The timestamp is taken when the object is built. No constructor argument sets it, and
        // nothing changes it afterwards.
        this.createdAt = new Date();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public LanguageOption getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }
}
