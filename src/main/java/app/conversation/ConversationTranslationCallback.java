/*
 * Routes translation results back to ConversationFragment: completion goes to its success handler,
 * while an error rewrites the pending message only when the shared entry has not succeeded and the
 * code is neither 2 nor 3.
 */
package app.conversation;

import com.fenbevan.android.translator.view.TranslatorHelper;
import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.utils.Logger;

final class ConversationTranslationCallback implements TranslationCallback {

    @Override
    public void onComplete() {
        ConversationFragment.onTranslationComplete();
    }

    @Override
    public void onError(final int errorCode, String errorMessage) {
        if (Logger.enabled)
            Logger.log("##### ConversationFragment: TranslationCallback: translationFailed: errorCode: " + errorCode + ", Entry.success = " + ConversationFragment.entry.success);

        // An error reported while entry.success is true changes nothing, so a shown result is not
        // overwritten.
        if (ConversationFragment.entry.success) return;

        // For codes 2 and 3 the bubble keeps its pending text; otherwise it shows whatever
        // translated text the entry holds, with translatedText set to null unlike the success
        // path.
        if (errorCode != 3 && errorCode != 2) {
            ConversationFragment.entry.performPostTranslationTasks("conversation");
            String translatedText = TranslatorHelper.formatText(ConversationFragment.entry.getTranslatedText());
            String originalMessageText = ConversationFragment.entry.getFromText() + "\n" + translatedText;
            ConversationFragment.currentMessage.setText(originalMessageText);
            ConversationFragment.currentMessage.languageCode = ConversationFragment.entry.getLangToForTranslation();
            ConversationFragment.currentMessage.translatedText = null;
            ConversationFragment.notifyAdapter(true);
        }
    }
}
