/*
 * Delayed speech for offline translations: speaks the current translation only if autoSpeak is
 * still set, clearing it so it plays once.
 */
package app.conversation;

import com.fenbevan.android.workers.tts.SpeechPlayer;

final class PendingSpeakTask implements Runnable {

    @Override
    public void run() {

        if (!ConversationFragment.autoSpeak) return;

        ConversationFragment.autoSpeak = false;
        SpeechPlayer.speak(ConversationFragment.currentMessage.translatedText, ConversationFragment.entry.getLangToForTranslation());
    }
}
