/*
 * Drives a two-person translation chat: typed or spoken text becomes a pending message, a
 * translation runs, and the same message is then rewritten with its result and can be spoken
 * aloud. State lives in static fields (the Entry, the current message, the two speaker options,
 * the cached language pair and the auto-speak flag), so the package's listener and task classes
 * can read and change it without a fragment reference. A submit goes through detectLanguage,
 * createPendingMessage and notifyAdapter(false), then Entry.performTranslation, whose callback
 * ends in onTranslationSuccessful or the error handler. onCreateView must run first, as it loads
 * the language pair and builds the views the helpers use.
 */
package app.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.view.TranslatorHelper;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.android.workers.languages.LanguageCodes;
import com.fenbevan.android.workers.languages.LanguageDetection;
import com.fenbevan.android.workers.tts.SpeechPlayer;
import com.fenbevan.ads.AdHandler;
import com.fenbevan.conversation.features.demo.custom.holder.holders.messages.CustomIncomingImageMessageViewHolder;
import com.fenbevan.conversation.features.demo.custom.holder.holders.messages.CustomIncomingTextMessageViewHolder;
import com.fenbevan.conversation.features.demo.custom.holder.holders.messages.CustomOutcomingImageMessageViewHolder;
import com.fenbevan.conversation.features.demo.custom.holder.holders.messages.CustomOutcomingTextMessageViewHolder;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.NetworkUtils;
import com.fenbevan.utils.Utilities;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.concurrent.TimeUnit;

import app.core.chat.common.data.model.LanguageOption;
import app.core.chat.common.data.model.Message;
import app.core.chat.common.data.util.IdGenerator;
import app.core.chat.screens.messages.BaseMessagesFragment;

public class ConversationFragment extends BaseMessagesFragment {

    /**
     * Translation state for the current submission, shared with the callback and listener classes;
     * onLanguageChanged swaps in a copy rather than editing it.
     */
    static Entry entry = new Entry();
    /**
     * The one message awaiting a result; each submit replaces it, the callbacks rewrite it and
     * PendingSpeakTask reads it.
     */
    static Message currentMessage = null;
    private static LanguageOption optionOne = new LanguageOption("1", null, null, false);
    private static LanguageOption optionTwo = new LanguageOption("2", null, null, false);
    /**
     * The two speakers; the selected one is passed into each new Message, and option two's id is
     * the adapter's sender id.
     */
    private static LanguageOption selectedOption = optionOne;
    /**
     * Cached from entry in onCreateView and saveLanguagesAndRefresh; detectLanguage and the mic
     * buttons compare against these, so they must be set before any submit.
     */
    private static String fromLang;
    private static String toLang;
    /**
     * Raised by a mic press and cleared when the result is played, so a typed submit after a
     * successful voice turn is not read aloud.
     */
    static boolean autoSpeak;
    private MessagesList messagesList;
    private MessageInput messageInput;
    View messagesView;
    static TranslationCallback translationCallback = new ConversationTranslationCallback();

    private void showLanguageMessage() {
        PagerRootFragment.showSpinners(4, LanguageCodes.getLanguageName(fromLang), LanguageCodes.getLanguageName(toLang), true);
    }

    private void bindMicButtons() {
        TextView txtMicFrom = messagesView.findViewById(R.id.buttonMicLangFrom);
        TextView txtMicTo = messagesView.findViewById(R.id.buttonMicLangTo);
        txtMicFrom.setOnClickListener(new MicFromClickListener(this));
        txtMicTo.setOnClickListener(new MicToClickListener(this));
    }

    private static void checkDetectedLanguage() {
        if (entry.getLangFrom().equals("auto") && entry.langIdentified.size() > 0) {
            String lang = entry.langIdentified.get(0);
        }
    }

    private void updateMicButtonLabels() {
        TextView txtMicFrom = messagesView.findViewById(R.id.buttonMicLangFrom);
        TextView txtMicTo = messagesView.findViewById(R.id.buttonMicLangTo);

        txtMicFrom.setText(entry.getLangFromLong());
        txtMicTo.setText(entry.getLangToLong());

        if (Logger.enabled)
            Logger.log("##### ConversationFragment: updateMicButtonLabels: entry = " + entry + ", isAdded() = " + isAdded());

        // getString needs an attached fragment, so the button labels are set first and the hint
        // and profiles only once attached.
        if (!isAdded()) return;

        String msg = getString(R.string.hint_enter_a_message, entry.getLangFromLong(), entry.getLangToLong());
        messageInput.getInputEditText().setHint(msg);

        LanguageDetection.ensureProfile(entry.getLangFrom());
        LanguageDetection.ensureProfile(entry.getLangTo());
    }

    private void recordConversationUsage() {
        int conversationUseCount = AppPreferences.getInt("CONVERSATION_USAGE_COUNT", 0);
        conversationUseCount++;
        AppPreferences.putInt("CONVERSATION_USAGE_COUNT", conversationUseCount);

        // params is a shared map, so it is cleared first to keep keys from an earlier event out of
        // this one.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("lang", entry.getLangFromLong() + " to " + entry.getLangToLong());
        AnalyticsManager.logEventWithParams("conversation", AnalyticsManager.params);
    }

    static void onTranslationComplete() {
        onTranslationSuccessful();
    }

    // The shared adapter field is inherited from another package, so other classes here reach it through this method.
    static MessagesListAdapter<Message> getMessagesAdapter() {
        return messagesAdapter;
    }

    /**
     * The list must be found before setupMessageHolders sets its adapter, and messageInput must
     * exist before updateMicButtonLabels sets its hint.
     */
    private void initMessages() {

        messagesList = messagesView.findViewById(R.id.messagesList);
        setupMessageHolders();

        messageInput = messagesView.findViewById(R.id.input);
        messageInput.setInputListener(new ConversationInputListener(this));

        bindMicButtons();
    }

    /**
     * A fresh id per submit gives each turn its own bubble; onTranslationSuccessful later replaces
     * the placeholder line with the result.
     */
    private static void createPendingMessage() {
        String originalMessageText = entry.getFromText() + "\n" + "Translating...";
        currentMessage = new Message(IdGenerator.generateId(), selectedOption, originalMessageText);
    }

    /**
     * Goes through runOnUiThread so callers on any thread can use it; true refreshes
     * currentMessage in place, false adds it as new.
     */
    static void notifyAdapter(final boolean updateExisting) {
        AppContext.getCurrentActivity().runOnUiThread(new AdapterUpdateTask(updateExisting));
    }

    /**
     * No detection keeps the direction of the last selected speaker. A code that prefixes fromLang
     * or toLang picks that speaker: with fromLang "en", toLang "es" and detected "es", the entry
     * becomes es to en and optionTwo is selected. Any other code leaves the speaker as it was and
     * translates from "auto" into toLang.
     */
    private static void detectLanguage() {

        String userTypedTextLangCode2 = LanguageDetection.detectLanguage(entry.getFromText());

        if (Logger.enabled)
            Logger.log("##### ConversationFragment: handleLanguageDetection: detectedTwoLetterLanguageCode = " + userTypedTextLangCode2);

        if (userTypedTextLangCode2 == null) {
            if (selectedOption == optionOne) {
                entry.setLangFrom(fromLang);
                entry.setLangTo(toLang);
            } else {
                entry.setLangFrom(toLang);
                entry.setLangTo(fromLang);
            }
        } else {
            if (fromLang.startsWith(userTypedTextLangCode2)) {
                entry.setLangFrom(fromLang);
                entry.setLangTo(toLang);
                selectedOption = optionOne;
            } else if (toLang.startsWith(userTypedTextLangCode2)) {
                entry.setLangFrom(toLang);
                entry.setLangTo(fromLang);
                selectedOption = optionTwo;
            } else {
                entry.setLangFrom("auto");
                entry.setLangTo(toLang);
            }
        }
    }

    /**
     * Any value other than 2 counts as speaker one, whose prompt uses fromLang.
     */
    final void onMicButtonClicked(int userOneOrTwo) {
        if (Logger.enabled)
            Logger.log("##### ConversationFragment: handleMicButtonClicked: onClick: user1or2 = " + userOneOrTwo + ", entry = " + entry);

        autoSpeak = true;
        selectedOption = optionOne;
        String speakInLanguage = fromLang;

        if (userOneOrTwo == 2) {
            selectedOption = optionTwo;
            speakInLanguage = toLang;
        }

        speakInLanguage = Entry.getConvertedLang(speakInLanguage);
        String speakInLanguageLong = LanguageCodes.getLanguageName(speakInLanguage);
        String listeningForInputText = getString(R.string.mic_speak, speakInLanguageLong);
        TranslatorHelper.startVoiceInput(listeningForInputText, speakInLanguage, 1235);
    }

    /**
     * The pair must be settled before the message is built, since it takes selectedOption, and the
     * message must exist before translation starts because the callbacks rewrite currentMessage.
     */
    static void submitText(CharSequence userInput) {

        if (Logger.enabled)
            Logger.log("##### ConversationFragment: InputListener: onSubmit: inputText = " + userInput);

        entry.setFromText(String.valueOf(userInput));

        detectLanguage();

        createPendingMessage();
        notifyAdapter(false);

        entry.performTranslation("conversation", translationCallback);
    }

    /**
     * Fills the bubble with the original text, a newline and the formatted translation, and stores
     * target language and translation on the message, which MessageClickListener later speaks.
     */
    private static void onTranslationSuccessful() {

        if (Logger.enabled)
            Logger.log("##### ConversationFragment: TranslationCallback: translationSuccessful: langFromInSpinner = " + fromLang + ", success = " + entry.success + ", engine = " + entry.engine + ", entry = " + entry);

        checkDetectedLanguage();

        entry.performPostTranslationTasks("conversation");
        String translatedText = TranslatorHelper.formatText(entry.getTranslatedText());
        String originalMessageText = entry.getFromText() + "\n" + translatedText;
        currentMessage.setText(originalMessageText);
        currentMessage.languageCode = entry.getLangToForTranslation();
        currentMessage.translatedText = translatedText;
        notifyAdapter(true);

        // After the offline engines with a network present, speech waits 2000 ms in
        // PendingSpeakTask, which rechecks autoSpeak; otherwise the flag is cleared first and the
        // result spoken at once.
        if (autoSpeak && entry.success) {
            if ((entry.engine.equals("offline") || entry.engine.equals("offline-two")) && NetworkUtils.isNetworkAvailable()) {
                int delayTimeMillis = 2000;
                Utilities.scheduler.schedule(new PendingSpeakTask(), delayTimeMillis, TimeUnit.MILLISECONDS);
            } else {
                autoSpeak = false;
                SpeechPlayer.speak(currentMessage.translatedText, entry.getLangToForTranslation());
            }
        }
    }

    /**
     * The cast picks the CharSequence overload; without it this call would resolve to itself and
     * recurse without end.
     */
    public static void submitText(String userInput) {
        submitText((CharSequence) userInput);
    }

    /**
     * Each showing queues its own hide 15000 ms later.
     */
    private void scheduleHelpHide() {
        int helpTextHideAfterMillis = 15000;
        Utilities.mainHandler.postDelayed(new HelpTextHider(this), helpTextHideAfterMillis);
    }

    private void setupMessageHolders() {
        MessageHolders holders = new MessageHolders()
                .setIncomingTextConfig(
                        CustomIncomingTextMessageViewHolder.class,
                        R.layout.item_custom_incoming_text_message)
                .setOutcomingTextConfig(
                        CustomOutcomingTextMessageViewHolder.class,
                        R.layout.item_custom_outcoming_text_message)
                .setIncomingImageConfig(
                        CustomIncomingImageMessageViewHolder.class,
                        R.layout.item_custom_incoming_image_message)
                .setOutcomingImageConfig(
                        CustomOutcomingImageMessageViewHolder.class,
                        R.layout.item_custom_outcoming_image_message);

        // The adapter is static and outlives view recreation, so earlier messages remain; only the
        // first call creates it, and chatkit draws messages from the given sender id with the
        // outcoming holders.
        if (messagesAdapter == null) {
            messagesAdapter = new MessagesListAdapter<>(optionTwo.getId(), holders, null);
        }

        messagesList.setAdapter(messagesAdapter);
        messagesAdapter.setOnMessageClickListener(new MessageClickListener(this));
    }

    public void setAdsEnabled(boolean adsEnabled) {
        if (adsEnabled) {
            AdHandler.getInstance().showAds();
        } else {
            AdHandler.getInstance().hideAds();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (Logger.enabled)
            Logger.log(" ### ConversationFragment: onCreateView: this = " + this + ", messagesFragmentView = " + messagesView + ", savedInstanceState = " + savedInstanceState + ", messagesAdapter = " + BaseMessagesFragment.messagesAdapter);

        super.onCreateView(inflater, container, savedInstanceState);

        // A view built earlier is returned as is, so the language load and initMessages run once
        // per fragment instance.
        if (messagesView != null) return messagesView;

        messagesView = inflater.inflate(R.layout.activity_custom_holder_messages, container, false);

        // A non-null state means the system recreated this fragment, so it registers itself with
        // PagerRootFragment again.
        if (savedInstanceState != null) {
            PagerRootFragment.setConversationFragment(this);
        }

        // Read here, before initMessages installs listeners that use fromLang and toLang.
        entry.readSelectedLanguagesFromPrefs("conversation");
        fromLang = entry.getLangFrom();
        toLang = entry.getLangTo();

        initMessages();

        if (Logger.enabled) Logger.log(" ### ConversationFragment: onCreateView: done");
        return messagesView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Logger.enabled)
            Logger.log("### ConversationFragment: onHiddenChanged: getActivity() = " + getActivity() + ", isAdded = " + isAdded() + ", messagesFragmentView = " + messagesView);

        // Runs only when shown, attached and built: labels are refreshed, help hiding scheduled,
        // one use counted and the spinners shown.
        if (!hidden && getActivity() != null && isAdded() && messagesView != null) {
            updateMicButtonLabels();
            scheduleHelpHide();
            recordConversationUsage();
            showLanguageMessage();
        }
    }

    public void onLanguageChanged(int leftOrRight, String newLanguage) {
        if (Logger.enabled)
            Logger.log("##### ConversationFragment: handleLanguageChange: fromORTo = " + leftOrRight + ", langLongName = " + newLanguage);

        LanguageCodes.rememberLanguage(newLanguage);

        String newLanguageCode = LanguageCodes.getLanguageCode(newLanguage);

        // The change goes onto a copy that then becomes the shared entry, leaving the previous
        // Entry object untouched.
        entry = entry.copy();

        if (leftOrRight == 0) {
            entry.setLangFrom(newLanguageCode);
        } else {
            entry.setLangTo(newLanguageCode);
        }

        saveLanguagesAndRefresh();

        AnalyticsManager.logErrorText("conversation-lang-change", (leftOrRight == 0 ? "fromLang: " : "toLang: ") + newLanguage);
    }

    public void swapLanguages() {
        entry.swapLanguages();
        saveLanguagesAndRefresh();
        AnalyticsManager.logEvent("conversation-lang-switch");
    }

    /**
     * Persists the pair, then refreshes the cached fromLang and toLang; without this a later
     * submit or mic press would still use the old pair.
     */
    protected void saveLanguagesAndRefresh() {
        entry.writeSelectedLanguagesToPrefs("conversation");

        fromLang = entry.getLangFrom();
        toLang = entry.getLangTo();

        showLanguageMessage();
        updateMicButtonLabels();
    }

}
