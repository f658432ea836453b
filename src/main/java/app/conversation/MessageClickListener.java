package app.conversation;

import com.fenbevan.android.workers.tts.SpeechPlayer;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import app.core.chat.common.data.model.Message;

class MessageClickListener implements MessagesListAdapter.OnMessageClickListener<Message> {

    MessageClickListener(ConversationFragment fragment) {
    }

    @Override
    public void onMessageClick(Message message) {

        // This reads the shared entry, not the clicked message's own state. On success it speaks
        // the clicked message; otherwise it shows the pending text in the failed message's bubble
        // and retries the translation.
        if (ConversationFragment.entry.success) {
            SpeechPlayer.speak(message.translatedText, message.languageCode);
        } else {
            String originalMessageText = ConversationFragment.entry.getFromText() + "\n" + "Translating...";
            ConversationFragment.currentMessage.setText(originalMessageText);
            ConversationFragment.notifyAdapter(true);
            ConversationFragment.entry.performTranslation("conversation", ConversationFragment.translationCallback);
        }
    }
}
