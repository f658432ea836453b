/*
 * Runs the main translation screen. It holds the current Entry, binds every view of one cached
 * layout, and sends requests through Entry.performTranslation with a single
 * TranslatorFragmentCallback. Setup is lazy: onStart or onHiddenChanged calls buildUI only once
 * the view exists and the activity is attached, and then applies any text left in the static
 * receivedText. performTranslation drops blank input and repeats of previousText before it starts
 * a request. Results are handled by updateTranslation, returnResultToCaller, retryTranslation and
 * handleTranslationResult. The listener classes hold this fragment and call back into its package
 * methods and shared flags such as translating, skipTranslation and typoDialogShown.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevan.ads.AdHandler;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.WordLinker;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.history.HistoryManager;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.android.workers.languages.LanguageCodes;
import com.fenbevan.android.workers.languages.LanguageSupport;
import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppLinks;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.NetworkUtils;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;

import java.io.File;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * A fragment containing a simple view.
 */
public class TranslatorFragment extends Fragment {

    /**
     * The entry on screen. performTranslation, clearAll, changeLanguage and handleHistorySelection
     * replace it with a new or copied object. setSourceText, switchLanguages and lookUpWord change
     * it in place. An object that was replaced, such as one passed to history earlier, therefore
     * keeps its old values.
     */
    Entry entry = new Entry();

    /**
     * Static, so text can be set before the fragment exists; handleReceivedText consumes and
     * clears it.
     */
    public static String receivedText;
    public boolean hasReceivedText;

    /**
     * Inflated once in onCreateView and reused. Every findViewById in the setup methods searches
     * this view, which is why onHiddenChanged does not run buildUI while it is null.
     */
    private View translatorFragmentView;

    /**
     * These view fields stay null until buildUI runs bindTextViews and bindViews. A method that
     * uses them must run after initialization, which is why many entry points check initDone
     * first.
     */
    ImageButton clearButton = null;
    ImageButton translateButton = null;
    ProgressBar progressBar = null;
    ImageButton ocrButton = null;
    ImageButton pasteButton = null;
    ImageButton micButton = null;
    ImageButton historyButton = null;
    ImageButton favoritesButton = null;
    View translateOutputView = null;
    ImageButton addFavoriteButton = null;
    ImageButton shareButton = null;
    ImageButton copyFromButton = null;
    ImageButton copyToButton = null;
    ImageButton listenTranslationButton = null;
    ImageButton listenInputButton = null;
    EditText sourceText = null;
    TextView translationText = null;
    TextView romanizationFromText = null;
    TextView romanizationToText = null;

    public boolean textInjected;
    boolean showRequested;

    /**
     * A one-shot flag, consumed by the next performTranslation call that gets past the repeat
     * check.
     */
    boolean skipTranslation = false;

    /**
     * Set once buildUI has bound the views, and most entry points return early while it is false.
     */
    public boolean initDone = false;

    public boolean autoTranslate = false;

    /** Set while a request runs; text changes meanwhile do not start an auto-translation. */
    volatile boolean translating = false;
    /** Text set from a history entry; the watcher does not translate it again. */
    boolean fromHistory = false;
    /** Text set by a click on a word of the translation, which translates it itself. */
    boolean fromClickableWords = false;
    boolean suppressAuto = false;
    boolean autoListenPending = false;
    boolean translationPending = false;
    public boolean forwardedFromSettings = false;

    /** Retries after an error, since the last request the user started. */
    int retryCount = 0;
    /**
     * Upper limit for retryCount. retryTranslation does not check this limit itself; it only
     * increments the counter.
     */
    static final int MAX_RETRIES = 2;

    /**
     * Source text of the last successful translation, written by saveLastTranslation. While it is
     * null no request counts as a repeat. changeLanguage and switchLanguages reset it to null so
     * that the unchanged text is sent again for the new language pair.
     */
    private String previousText = null;

    /**
     * Created once in bindTextViews and detached in onDestroy. performTranslation sets its
     * lastTextChangedTime to -1 so that a pending auto-translation of the same text is dropped.
     */
    private SourceTextWatcher sourceTextWatcher;
    /**
     * Static, so the unsuffixed hint is kept across instances.
     */
    private static CharSequence defaultHint;

    /**
     * One runnable shared by all requests. updateTranslation runs it directly on the calling
     * thread, and returnResultToCaller posts it to the main handler.
     */
    public final Runnable translationUpdateRunnable = new TranslationUpdateRunnable(this);
    /**
     * Set by showTypoDialog when it shows a dialog. While it is true, every later suggestion is
     * ignored.
     */
    boolean typoDialogShown = false;

    /**
     * The same callback object serves every request. performTranslation and retryTranslation both
     * pass it to Entry.performTranslation.
     */
    private TranslationCallback translationCallback = new TranslatorFragmentCallback(this);

    /**
     * Empty public no-argument constructor, which the platform needs in order to recreate the
     * fragment after a restore.
     */
    public TranslatorFragment() {

    }

    /**
     * A blank source counts as a repeated request, so nothing runs for empty input. A repeated or
     * blank request returns before the skip flag below is consumed, so the flag then stays set for
     * the next call.
     */
    public void performTranslation() {

        // Do nothing if same translation request is repeated
        if (isRepeatedTranslationRequest()) { return; }

        // Skip once after a history selection
        if (skipTranslation) {
            // Clearing the flag here makes the skip last for one call. For example, a history pick
            // sets it, the next call that gets past the repeat check returns here, and the call
            // after that translates.
            skipTranslation = false;
            return;
        }

        // Posted before the blank check, so it runs even when no request is sent below.
        AppContext.getCurrentActivity().runOnUiThread(new ShowResultRunnable(this));

        // Make sure that source text has the latest
        final String textToTranslate = sourceText.getText().toString();
        if (Logger.enabled) Logger.log("##### TranslatorFragment: performTranslation: textToTranslate = " + textToTranslate);

        // Return if text is empty
        if (Utilities.isBlank(textToTranslate)) { return; }

        // Start a new entry for this text
        entry = new Entry(this.entry, textToTranslate);

        // Each new request starts with no retries, and retryTranslation counts up from 0.
        retryCount = 0;
        // Set before the request is sent. updateTranslation and returnResultToCaller clear it
        // again when the result arrives.
        translating = true;
        // This request covers the text, so a pending auto-translation of it is dropped.
        if (sourceTextWatcher != null) {
            sourceTextWatcher.lastTextChangedTime = -1;
        }
        translationPending = true;
        // Auto-translation calls this off the UI thread, so the bar is shown through the view.
        progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));

        // Do translation work
        entry.performTranslation("translate", translationCallback);

    }

    /**
     * Writes the text into both the EditText and the entry, resizes the source view for the
     * current keyboard state and allows the mismatch alert again. sourceText is used without a
     * check, so this must run after buildUI.
     */
    public void setSourceText(String sourceLiteral) {

        // Null leaves both the view and the entry untouched. Other input is trimmed first, so "
        // hi " is stored as "hi".
        if (sourceLiteral == null) { return; }

        // Trim surrounding whitespace
        sourceLiteral = sourceLiteral.trim();

        // Update source text view
        sourceText.setText(sourceLiteral);

        // Update the entry object
        entry.setFromText(sourceLiteral);

        // Update the layout
        setSourceTextViewSize(isKeyboardShowing());

        // Allow the language mismatch alert again for the new text
        Entry.alreadyShownLanguageMismatchAlert = false;

    }

    /**
     * Equal to setSourceText followed by performTranslation, with textInjected set first. A null
     * argument leaves the current source text in place, and performTranslation then works on that
     * text. Because setSourceText trims, blank input sends nothing.
     */
    public void translateText(String text) {

        textInjected = true;

        setSourceText(text);

        performTranslation();

    }

    /**
     * Applies receivedText at most once and then translates it. It is called after buildUI in
     * onHiddenChanged and again from each later onStart.
     */
    private void handleReceivedText() {

        if (Logger.enabled) Logger.log("### TranslatorFragment: handleReceivedText: receivedText = " + receivedText);

        // receivedText is static, so text handed over before this fragment existed is picked up
        // here.
        if (Utilities.isBlank(receivedText)) { return; }

        hasReceivedText = true;

        setSourceText(receivedText);

        // Cleared before translating, so a later onStart does not apply the same text again.
        receivedText = null;

        // This can still send nothing, for example when the same text was the last successful
        // translation and its result is still shown.
        performTranslation();

    }

    /**
     * Converts the long name to a code through LanguageCodes and stores only the code in the
     * entry. For example, changeLanguage(1, name) sets langTo on a copy of entry, redraws the
     * language UI and translates the current text again.
     */
    public void changeLanguage(int fromOrTo, String langLongName) {

        LanguageCodes.cacheLanguage(langLongName);
        String langCode = LanguageCodes.getLanguageCode(langLongName);

        // Work on a copy of the current entry
        Entry newEntry = entry.copy();
        // The copy becomes entry before the setter runs, so the previous entry object keeps its
        // old languages.
        entry = newEntry;

        // 0 selects the source language, and any other value selects the target.
        if (fromOrTo == 0) {
            newEntry.setLangFrom(langCode);
        } else {
            newEntry.setLangTo(langCode);
        }

        updateLanguageUI();

        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("message", "fromORTo = " + fromOrTo + ", langLongName = " + langLongName);
        AnalyticsManager.logEventWithParams("translate-lang-change", AnalyticsManager.params);

        // The same text in the new language pair is not a repeated request.
        previousText = null;
        // A blank source still makes performTranslation return early, so a language change without
        // text only updates the UI.
        performTranslation();

    }

    /**
     * Swaps the entry's source and target in place, then saves and redraws them through
     * updateLanguageUI. Finally it translates the current text in the new direction.
     */
    public void switchLanguages() {

        // Before buildUI has run the views are not bound, so the swap is ignored.
        if (!initDone) { return; }

        // params is a shared static map, and clearing it first keeps keys from earlier events out
        // of this one.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("lang", entry.getLangFromLong() + " " + entry.getLangToLong());
        AnalyticsManager.logEventWithParams("translate-switch-lang", AnalyticsManager.params);

        entry.swapLanguages();

        updateLanguageUI();

        // Reset so that the unchanged source is not rejected as a repeat of the translation that
        // is already shown.
        previousText = null;
        performTranslation();

    }

    /**
     * Static, so a listener can call it without a fragment. It logs the mic event and starts the
     * platform speech recognizer, passing the same language string in each language extra.
     */
    public static void startSpeechRecognition(String prompt, String language, int requestCode) {

        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("lang", language);
        AnalyticsManager.logEventWithParams("mic", AnalyticsManager.params);

        // The action and extra keys are the RecognizerIntent constants written as literal strings,
        // and "free_form" is the free-form language model.
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.PROMPT", prompt);
        intent.putExtra("android.speech.extra.LANGUAGE", language);
        intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", language);
        intent.putExtra("android.speech.extra.SUPPORTED_LANGUAGES", language);
        intent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", language);
        intent.putExtra("calling_package", language);
        intent.putExtra("android.speech.extra.RESULTS", language);

        try {
            // The recognizer result arrives in the current activity's onActivityResult under
            // requestCode. A device with no recognizer throws ActivityNotFoundException.
            AppContext.getCurrentActivity().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            // Only this failure is shown to the user. Any other exception is logged through
            // analytics without a message.
            ToastHelper.showLongToast("Mic is not supported for this language.");
        } catch (Exception ex) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("langFrom", language);
            AnalyticsManager.logErrorDetails("translation-exception", null, ex, true);
        }

    }

    /**
     * Takes the first item of a plain-text clip as the source text and logs a paste-text event. It
     * does not call performTranslation itself.
     */
    final void pasteFromClipboard() {

        ClipboardManager clipboard = (ClipboardManager) AppContext.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Only plain-text clips are used, and only their first item. An item without text leaves
        // everything unchanged.
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {

            CharSequence pastedText = clipboard.getPrimaryClip().getItemAt(0).getText();
            if (pastedText == null) { return; }

            // setSourceText trims the text, so the analytics below log the trimmed text read from
            // the entry.
            setSourceText(pastedText.toString());

            // The reported count is the stored count plus one.
            int usageCount = AppPreferences.getInt("usageCount", 0) + 1;

            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("text", entry.getFromText());
            AnalyticsManager.params.put("usageCount", "" + usageCount);
            AnalyticsManager.params.put("lang", entry.getLangFrom() + " to " + entry.getLangTo());
            AnalyticsManager.logEventWithParams("paste-text", AnalyticsManager.params);
        }

    }

    /**
     * Returns the cached layout when one exists. Views are not bound here; buildUI binds them
     * later from onStart or onHiddenChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        if (Logger.enabled) Logger.log("### TranslatorFragment: onCreateView: translatorFragmentView = " + translatorFragmentView);

        // The inflated view is cached and returned on later calls, so the views bound by buildUI
        // stay the same objects.
        if (translatorFragmentView != null) {
            return translatorFragmentView;
        }

        // Register this fragment again after a restore
        if (savedInstanceState != null) {
            PagerRootFragment.setTranslatorFragment(this);
        }

        // attachToRoot is false because the fragment framework adds the returned view itself.
        translatorFragmentView = inflater.inflate(R.layout.translator_static, container, false);

        if (Logger.enabled) Logger.log("### TranslatorFragment: onCreateView: timing: time to create UI = " + (System.currentTimeMillis() - MainActivity.startTime) + " millis.");

        return translatorFragmentView;
    }

    /**
     * Resets initDone and detaches the text watcher. The cached layout and the bound view fields
     * are kept, so a rebuild works on the same view objects.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (Logger.enabled) Logger.log("### TranslatorFragment: onDestroy");

        // Cleared so the next onStart or onHiddenChanged runs buildUI again.
        initDone = false;

        // The watcher's repeating task ends with the fragment; buildUI adds a new watcher.
        if (sourceTextWatcher != null) {
            sourceTextWatcher.cancelTask();
            sourceText.removeTextChangedListener(sourceTextWatcher);
            sourceTextWatcher = null;
        }

    }

    /**
     * Handles lazy initialization as well as visibility. The first call made with an attached
     * activity and a created view builds the UI, whether hidden is true or false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (Logger.enabled) Logger.log("### TranslatorFragment: onHiddenChanged: isInitDone = " + initDone + ", getActivity() = " + getActivity() + ", isAdded = " + isAdded() + ", translatorFragmentView = " + translatorFragmentView);

        // Important check, since this method can be called very early in the activity lifecycle and gets NPE
        if (getActivity() == null || !isAdded() || translatorFragmentView == null) { return; }

        // buildUI must run before handleReceivedText, which writes into the bound source view.
        if (!initDone) {

            // Set before buildUI runs, so onStart and later calls see the fragment as initialized.
            initDone = true;

            buildUI();

            handleReceivedText();

        }

        // The spinners are refreshed on every call, whether the fragment is being hidden or shown.
        if (getActivity() instanceof MainActivity) {
            if (Logger.enabled) Logger.log("### TranslatorFragment: onHiddenChanged: showing spinners: entry = " + entry);
            PagerRootFragment.showSpinners(0, entry.getLangFromLong(), entry.getLangToLong(), true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Logger.enabled) Logger.log("### TranslatorFragment: onResume: isInitDone = " + initDone);
    }

    @Override
    public void onStart() {

        super.onStart();

        if (Logger.enabled) Logger.log("### TranslatorFragment: onStart: isInitDone = " + initDone);

        // The first start initializes through onHiddenChanged(false). Later starts only refresh
        // the layout and pick up text received in the meantime.
        if (!initDone) {
            onHiddenChanged(false);
        } else {
            // The argument false gives the full refresh: listen buttons, ads, and both text view
            // sizes.
            resetTranslationUIElements(false);
            handleReceivedText();
        }

    }

    /**
     * Shows a stored entry without sending a request. The texts, romanizations and languages come
     * from a copy of pEntry, and skipTranslation absorbs the next performTranslation call.
     */
    public void handleHistorySelection(Entry pEntry) {

        if (Logger.enabled) Logger.log("### TranslatorFragment: handleHistorySelection: pEntry = " + pEntry);

        // Don't translate again if history selection results in fragment reload
        skipTranslation = true;

        // Show the entry from last search
        entry = pEntry.copy();
        // The copy is given pEntry's success flag explicitly, so the shown entry keeps the stored
        // outcome.
        entry.success = pEntry.success;

        // Update the texts
        sourceText.setText(pEntry.getFromText());

        // Linked words are used only when the preference screen is available and the target
        // language supports word links; otherwise the text is set plainly.
        if (PreferencesFragment.isAvailable() && LanguageSupport.supportsWordLinks(entry.getLangTo())) {

            // Passing the current text colour makes the linked words match the colour of plain
            // text.
            WordLinker.linkWords(translationText, entry.getTranslatedText(), entry.getLangToForTranslation(), translationText.getCurrentTextColor());

        } else {

            translationText.setText(entry.getTranslatedText());

        }

        // Romanization updates
        updateRomanizationFrom();
        updateRomanizationTo();

        // updateLanguageUI also writes the entry's languages to prefs, so picking a history item
        // changes the remembered language pair.
        updateLanguageUI();

        resetTranslationUIElements(false);

    }

    /**
     * The order matters. Languages are read from prefs before updateLanguageUI, and the text views
     * are bound before fonts are applied. bindViews must come before updateLanguageUI and the
     * reset, which use ocrButton, the listen buttons and translateOutputView.
     */
    public void buildUI() {

        if (Logger.enabled) Logger.log("### TranslatorFragment: buildUI");

        // History and favorites are initialized at the start of every buildUI, before any view
        // that uses them is wired.
        initHistoryAndFavorites();

        // Pick the last two languages used
        entry.readSelectedLanguagesFromPrefs("");

        bindTextViews();

        bindViews();

        applyFontSettings();

        updateLanguageUI();

        resetTranslationUIElements(false);

    }

    /**
     * Reads fontSize and fontName from prefs and applies them to the source and translation views.
     * Both views must already be bound, which buildUI ensures by calling bindTextViews first.
     */
    public void applyFontSettings() {

        // See if font size preference was changed
        int fontSize = AppPreferences.getInt("fontSize", 18);
        // Sizes are in sp, with a default of 18, so they follow the system font scale.
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // See if font name was changed
        String fontName = AppPreferences.getString("fontName", "");
        // fontName is a file path. A blank name or a missing file keeps the current typeface, and
        // a file Typeface cannot read is only logged.
        if (Utilities.isBlank(fontName)) { return; }

        // Try applying font only if the file exists
        try {
            File fontFile = new File(fontName);
            if (!fontFile.exists()) {
                return;
            }
            Typeface tf = Typeface.createFromFile(fontFile);
            sourceText.setTypeface(tf);
            translationText.setTypeface(tf);
        } catch (Exception e) {
            AnalyticsManager.logErrorWithException("font-name", fontName, e);
        }

    }

    /** Shows the entry's translated text at once, such as an error before its retry starts. Runs on the UI thread. */
    void updateTranslation() {
        translating = false;
        // Runs synchronously on the calling thread, unlike the post in returnResultToCaller.
        translationUpdateRunnable.run();
    }

    /**
     * Completes a finished request. It clears translating, runs the entry's post-translation work,
     * queues the UI update and, in the process-text flow, sets the activity result.
     */
    void returnResultToCaller() {

        translating = false;
        // Runs before the update is posted, so the runnable sees the entry after these tasks have
        // finished.
        entry.performPostTranslationTasks("translate");

        // The update runnable is posted to the main handler, so it runs after this method returns.
        Utilities.mainHandler.post(translationUpdateRunnable);

        // Return the last translation to the invoking app
        if (getActivity() instanceof TranslatorActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The PROCESS_TEXT result goes back only when hosted by TranslatorActivity on API 23
            // (M) or later.
            Intent returnIntent = new Intent();
            // The key is the value of Intent.EXTRA_PROCESS_TEXT, and the calling app receives only
            // the translated text.
            returnIntent.putExtra("android.intent.extra.PROCESS_TEXT", entry.getTranslatedText());
            // setResult does not finish the activity. The result is delivered when the activity
            // ends.
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            Utilities.hideKeyboard();
        }
    }

    private void setupReserved() {


    }


    private void setupSpeakers() {


    }

    private static void measureView(View view) {

        // Width is capped at the current laid-out width and height is unbounded, so the measured
        // height is what the full content needs. A view not laid out yet has width 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only the measured size changes. For a TextView, measuring also builds the text layout,
        // so getLineCount afterwards reflects the width used here.
        view.measure(widthSpec, heightSpec);

    }

    private void setupOptionalViews() {

    }

    /**
     * Empties all four text views and starts a blank entry that is derived from the current one.
     * It then redraws with calledFromSearch false, which hides the output section.
     */
    final void clearAll() {

        // The new entry is derived from the current one with empty text.
        entry = new Entry(this.entry, "");

        // This setText fires the text watcher just as typing would.
        sourceText.setText("");
        translationText.setText("");
        romanizationFromText.setText("");
        romanizationToText.setText("");

        // Allows the mismatch alert again for the next text.
        Entry.alreadyShownLanguageMismatchAlert = false;

        resetTranslationUIElements(false);

    }


    private void setupAddToFavorites() {

        addFavoriteButton = translatorFragmentView.findViewById(R.id.btnAddToFavorites);
        addFavoriteButton.setOnClickListener(new AddFavoriteClickListener(this));

    }

    /**
     * Makes Enter trigger a Translate action unless the newline preference is on. sourceText must
     * already be bound.
     */
    private void setupSourceTextInput() {

        // With the newline preference on, the layout's own input settings stay unchanged.
        if (PreferencesFragment.isEnterNewLine()) { return; }

        // Without the multi-line flag, Enter triggers the IME action set below instead of a
        // newline, while wrapping still shows up to 10 lines.
        sourceText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        sourceText.setHorizontallyScrolling(false);

        // Sets a fixed 10-line height at first. setSourceTextViewSize later replaces it with its
        // clamped line count.
        sourceText.setLines(10);

        // Show a "Translate" action on the keyboard
        sourceText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        sourceText.setImeActionLabel("Translate", EditorInfo.IME_ACTION_DONE);
        // EditorActionListener receives the Done action that the keyboard shows with the Translate
        // label.
        sourceText.setOnEditorActionListener(new EditorActionListener(this));

    }

    /**
     * Finds the four text views, gives them scrolling and the colour prefs, and attaches the text
     * watcher only once.
     */
    private void bindTextViews() {

        sourceText = translatorFragmentView.findViewById(R.id.text);
        translationText = translatorFragmentView.findViewById(R.id.translation);
        // WordLinker finds the fragment of a clicked word through this tag.
        translationText.setTag(R.id.translation, this);
        romanizationFromText = translatorFragmentView.findViewById(R.id.romanizationFrom);
        romanizationToText = translatorFragmentView.findViewById(R.id.romanizationTo);

        // The text views get a fixed size from the sizing methods, so long content scrolls inside
        // them.
        translationText.setMovementMethod(new ScrollingMovementMethod());
        romanizationFromText.setMovementMethod(new ScrollingMovementMethod());
        romanizationToText.setMovementMethod(new ScrollingMovementMethod());

        int backgroundColor = AppPreferences.getTextBackgroundColor();
        // The background colour goes on the whole fragment layout, not only on the text views.
        translatorFragmentView.setBackgroundColor(backgroundColor);

        int textColor = AppPreferences.getTextColor();
        sourceText.setTextColor(textColor);
        // The hint uses the same colour as the text.
        sourceText.setHintTextColor(textColor);
        translationText.setTextColor(textColor);
        romanizationFromText.setTextColor(textColor);
        romanizationToText.setTextColor(textColor);

        // buildUI can run again on the cached view, and the null check keeps a second watcher off
        // the same EditText.
        if (sourceTextWatcher == null) {
            sourceTextWatcher = new SourceTextWatcher(this);
            sourceText.addTextChangedListener(sourceTextWatcher);
        }

    }

    /**
     * Finds and wires every button and the output views. setupSourceTextInput depends on
     * bindTextViews having set sourceText, and the reset that buildUI runs afterwards needs
     * translateOutputView and progressBar from here.
     */
    private void bindViews() {

        // The button row is hidden when hosted by TranslatorActivity.
        if (getActivity() instanceof TranslatorActivity) {
            // Only the button row's visibility changes. The buttons inside it are still found and
            // wired below.
            translatorFragmentView.findViewById(R.id.translationButtons).setVisibility(View.GONE);
        }

        setupOptionalViews();

        setupOcrButton();

        setupMicButton();

        setupPasteButton();

        setupReserved();

        setupHistoryButton();

        setupFavoritesButton();

        translateOutputView = translatorFragmentView.findViewById(R.id.translateOutputView);

        progressBar = translatorFragmentView.findViewById(R.id.progress_bar);

        setupAddToFavorites();

        setupShareButton();

        setupClearButton();

        setupSpeakers();

        setupListenInputButton();

        setupListenTranslationButton();

        setupCopyButtons();

        setupSourceTextInput();

        setupTranslateButton();

    }

    private void setupClearButton() {

        clearButton = translatorFragmentView.findViewById(R.id.btnClearText);
        clearButton.setOnClickListener(new ResetTranslationClickListener(this));

    }

    private void setupTranslateButton() {

        translateButton = translatorFragmentView.findViewById(R.id.btnTranslate);
        translateButton.setOnClickListener(new TranslateButtonClickListener(this));

    }

    private void setupCopyButtons() {

        copyFromButton = translatorFragmentView.findViewById(R.id.btnCopyFrom);
        copyFromButton.setOnClickListener(new CopyInputClickListener(this));
        copyFromButton.setOnLongClickListener(new SelectAllLongClickListener(this));

        copyToButton = translatorFragmentView.findViewById(R.id.btnCopyTo);
        copyToButton.setOnClickListener(new CopyTranslationClickListener(this));

    }

    private void setupFavoritesButton() {

        favoritesButton = translatorFragmentView.findViewById(R.id.btnFavorites);
        favoritesButton.setOnClickListener(new FavoritesClickListener(this));

    }

    private void setupHistoryButton() {

        historyButton = translatorFragmentView.findViewById(R.id.btnHistory);
        historyButton.setOnClickListener(new HistoryClickListener(this));

    }

    private void setupListenInputButton() {

        listenInputButton = translatorFragmentView.findViewById(R.id.btnListenInput);
        listenInputButton.setOnClickListener(new ListenSourceClickListener(this));
        listenInputButton.setOnLongClickListener(new ListenSourceLongClickListener(this));

    }

    private void setupListenTranslationButton() {

        listenTranslationButton = translatorFragmentView.findViewById(R.id.btnListenTranslation);
        listenTranslationButton.setOnClickListener(new ListenClickListener(this));
        listenTranslationButton.setOnLongClickListener(new ListenTranslatedLongClickListener(this));

    }

    private void setupMicButton() {

        micButton = translatorFragmentView.findViewById(R.id.btnMic);
        micButton.setOnClickListener(new MicSpeakClickListener(this));

    }

    private void setupOcrButton() {

        ocrButton = translatorFragmentView.findViewById(R.id.btnOCR);

        if (Logger.enabled) Logger.log("##### TranslatorFragment: setupOCRButton: hasCamera = " + Utilities.hasCamera());
        // Hidden on devices without a camera; the listener is set either way.
        if (!Utilities.hasCamera()) {
            ocrButton.setVisibility(View.GONE);
        }

        ocrButton.setOnClickListener(new OcrClickListener(this));
        // The second button gets its own OcrClickListener, created with true as the extra
        // argument.
        translatorFragmentView.findViewById(R.id.btnFinger).setOnClickListener(new OcrClickListener(this, true));

    }

    private void setupPasteButton() {

        pasteButton = translatorFragmentView.findViewById(R.id.btnPaste);
        pasteButton.setOnClickListener(new PasteClickListener(this));

    }

    private void setupShareButton() {

        shareButton = translatorFragmentView.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new ShareTranslationClickListener(this));

    }

    private void refreshLanguageCache() {

    }

    /**
     * boldText is HTML that Html.fromHtml renders. text is the plain suggestion handed to
     * RetryDialogClickListener for the Yes button.
     */
    private void showTypoDialog(String boldText, final String text) {

        // While typoDialogShown is set, further suggestions are dropped.
        if (typoDialogShown) { return; }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setOnDismissListener(new QuietDismissListener(this));

        // Yes or No alert dialog box
        builder.setMessage(Html.fromHtml(boldText)).setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.dialog_no), new QuietClickListener(this))
                .setPositiveButton(getResources().getString(R.string.dialog_yes), new RetryDialogClickListener(this, text));

        builder.setOnDismissListener(new FragmentDismissListener(this));

        // Create the alert dialog
        AlertDialog alert = builder.create();
        // A freshly created dialog is not showing, so this always shows it and sets the flag.
        if (!alert.isShowing()) {
            alert.show();
            typoDialogShown = true;
        }

    }

    /**
     * Shows a did-you-mean dialog for entry.TypoSuggestion, but only when the suggestion is
     * non-blank and the activity is still running.
     */
    final void handleTypos() {

        if (Logger.enabled) Logger.log("### TranslatorFragment: handleTypos: entry.TypoSuggestion = " + entry.TypoSuggestion);

        // If search suggestion returns empty, do not show did-you-mean
        if (Utilities.isBlank(entry.TypoSuggestion)) { return; }

        // Show the typo suggestion only while the activity is alive
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                // fromHtml removes the markup, so the retry text is plain.
                final String typoSuggestion = Html.fromHtml(entry.TypoSuggestion).toString();
                // Cleared before the dialog, so a later result does not show the same suggestion
                // again.
                entry.TypoSuggestion = "";
                String suggestion = "Did you mean: ";
                // getResources() needs the fragment to be attached.
                if (isAdded()) {
                    suggestion = getResources().getString(R.string.translation_did_you_mean) + typoSuggestion;
                }
                if (Logger.enabled) Logger.log("### TranslatorFragment: handleTypos: typoSuggestion = " + typoSuggestion);
                showTypoDialog(suggestion, typoSuggestion);
            } catch (Exception ex) {
                // A failure here is only logged. The suggestion stays cleared, so it is not
                // offered again.
                AnalyticsManager.logErrorWithException("handle-typos", "", ex);
            }
        }

    }

    /**
     * Puts a suggestion into the source, replaces the newest history record with the entry and
     * translates again.
     */
    final void applyTypoFix(String text) {

        // Blank text leaves both the source and history unchanged.
        if (Utilities.isBlank(text)) {
            return;
        }

        // Removes the bold-italic markup around the suggested text.
        text = text.replace("<b><i>", "").replace("</i></b>", "");

        setSourceText(text);

        // Update the latest entry in history map, after typos fixed
        HistoryManager.historyInstance.replaceLatest(entry);

        AnalyticsManager.logEvent("translate-fix-typo");

        // previousText still holds the old text, so the fixed source is sent unless it equals the
        // last successful text.
        performTranslation();


    }

    /**
     * Answers through KeyboardVisibilityEvent for the current activity, and returns false while
     * the content view has no child.
     */
    final boolean isKeyboardShowing() {

        View activityRootView = AppContext.getCurrentActivity().findViewById(android.R.id.content);
        // android.R.id.content is the activity's content frame, which is a ViewGroup, so the cast
        // holds.
        View mChildOfContent = ((ViewGroup) activityRootView).getChildAt(0);

        // Before the activity content is set there is no child, and the keyboard counts as hidden.
        if (mChildOfContent == null) {
            return false;
        } else {
            return KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(AppContext.getCurrentActivity());
        }

    }

    /**
     * Like resetTranslationUIElements, but the compact search layout is chosen by whether the
     * keyboard is showing.
     */
    final void resetTranslationUI() {

        resetTranslationUIElements(isKeyboardShowing());

    }

    final void showKeyboard() {

        AnalyticsManager.logEvent("keyboard");

        InputMethodManager imm = (InputMethodManager) AppContext.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so a keyboard already showing is hidden by this call.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Focus moves to the source field, so typed keys go there.
        sourceText.requestFocus();

    }

    /**
     * Returns true only when the mismatch alert has been scheduled, and the caller then stops
     * handling the result.
     */
    final boolean handleLanguageIdentification() {

        // Identified language was not found
        if (entry.langIdentified.isEmpty()) {
            return false;
        }

        // Skip while the keyboard is showing
        if (isKeyboardShowing()) {
            return false;
        }

        String identifiedLang = null;

        // The first identified language is the candidate. If reading it fails, identifiedLang
        // stays null and the method returns false.
        try {
            if (entry.langIdentified.size() > 0) {
                identifiedLang = entry.langIdentified.get(0);
            }
        } catch (Exception ex) {
            // Treat as not identified
        }
        if (identifiedLang == null) {
            return false;
        }

        // Identified language already matches the source language
        if (identifiedLang.equals(entry.getLangFrom())) {
            return false;
        }

        // Prefer the target language if it was among the identified ones
        final String toLang = entry.getLangTo();
        // When the target language is among the identified ones, the dialog offers to swap the
        // languages instead of naming the first identified language.
        if (entry.langIdentified.contains(toLang)) {
            identifiedLang = toLang;
        }

        // The length checks below use the entry's text, which is the text that was translated, not
        // whatever the EditText holds now.
        final String inputText = entry.getFromText();

        if (Logger.enabled) Logger.log("### TranslatorFragment: handleLangIdentification: Entry.identified = " + entry.langIdentified + ", identifiedLang = " + identifiedLang + ", shown = " + Entry.alreadyShownLanguageMismatchAlert + ", text.length = " + inputText.length());

        // Show language mismatch alert, only once
        if (Entry.alreadyShownLanguageMismatchAlert) { return false; }

        // Language identification does not work on empty text
        if (Utilities.isBlank(inputText)) {
            return false;
        }

        // Skip Traditional Chinese source
        if ("zh-TW".equals(entry.getLangFrom())) {
            return false;
        }

        // CJK text needs 4 characters, other text a space and 8 characters. "hola amigo" (10
        // characters, one space) qualifies, while "bonjour" does not.
        if (TtsManager.isCjkLanguage(identifiedLang)) {
            // CJK text needs at least 4 characters
            if (inputText.length() < 4) {
                // For example, 3 characters identified as a CJK language stop here, while 4
                // characters go on.
                return false;
            }
        } else {
            // Other languages need more than one word and at least 8 characters
            if (!inputText.contains(" ")) {
                return false;
            }
            if (inputText.length() < 8) {
                return false;
            }
        }

        final String fromLang = entry.getLangFrom();
        final String fromFullName = entry.getLangFromLong();
        final String toFullName = entry.getLangToLong();
        // Name used in the message. When the target language was identified, this name equals
        // toFullName.
        final String identifiedLangFullName = LanguageCodes.getLanguageName(identifiedLang);

        if (Logger.enabled) Logger.log("### TranslatorFragment: handleLangIdentification: identified = " + entry.langIdentified + ", fromLangInSpinner = " + fromLang + ", toLangInSpinner = " + toLang + ", textLength = " + inputText.length() + ", shown = " + Entry.alreadyShownLanguageMismatchAlert);

        // Record the event
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("lang", entry.getLangFrom() + " to " + entry.getLangTo());
        AnalyticsManager.params.put("identified", entry.langIdentified.toString());
        AnalyticsManager.params.put("text", entry.getFromText());
        AnalyticsManager.logEventWithParams("lang-mismatch", AnalyticsManager.params);

        // Rendered by Html.fromHtml below, so the <b> tags show the language names in bold.
        String languageMismatchMessage = "Looks like you have entered text that is in <b>" + identifiedLangFullName + "</b>" +
                ", but your source language is set to <b>" + fromFullName + "</b>" +
                ". Please change the source language to <b>" + identifiedLangFullName + "</b>" +
                ", and try again.";

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setOnDismissListener(new DismissDialogListener(this));

        builder.setMessage(Html.fromHtml(languageMismatchMessage)).setCancelable(true)
                        .setNeutralButton(getResources().getString(R.string.close_text), new LanguageMismatchCloseListener(this));


        // Offer swapping the languages if the target language was identified
        if (toLang.equals(identifiedLang)) {
            // For example, with Spanish to English and English identified, the button reads "Use
            // English to Spanish", which is the swapped pair.
            builder.setPositiveButton("Use " + toFullName + " to " + fromFullName, new LanguageSwitchDialogListener(this));
        } else {
            // The listener receives the identified language code.
            builder.setPositiveButton("Use " + identifiedLangFullName, new LanguageIdentifiedDialogListener(this, identifiedLang));
        }

        // The dialog is built here but shown on the current activity's UI thread.
        AppContext.getCurrentActivity().runOnUiThread(new MismatchAlertRunnable(this, builder));

        // The alert is only queued at this point, so true does not mean the user has seen it yet.
        return true;

    }

    /**
     * A request counts as repeated when the source is blank, or when a translation is shown and
     * the source equals previousText. With no translation shown, any non-blank text is sent.
     */
    private boolean isRepeatedTranslationRequest() {

        // Reads the live EditText, which can differ from the entry's text until performTranslation
        // creates a new entry.
        final String textToTranslate = sourceText.getText().toString();
        if (Utilities.isBlank(textToTranslate)) {
            return true;
        }

        // If translation result present and source text not changed, do not repeat the translation request
        if (!Utilities.isBlank(translationText.getText().toString())) {
            // For example, with previousText "hola", source "hola" and a translation shown, this
            // gives true. "hola " gives false, because no trimming happens here.
            final boolean isRepeatedRequest = textToTranslate.equals(previousText);
            if (Logger.enabled) Logger.log("##### TranslatorFragment: isRepeatedTranslationRequest: isRepeatedRequest = " + isRepeatedRequest + ", previousTextToTranslate = " + previousText + ", textToTranslate = " + textToTranslate);
            return isRepeatedRequest;
        }

        return false;

    }

    /**
     * The order matters: the UI is refreshed first, then the mismatch check runs. When a mismatch
     * alert is scheduled, both the typo check and the history write are skipped for this result.
     */
    public void handleTranslationResult(boolean calledFromSearch) {

        // Views are bound only after initialization, so results arriving earlier are dropped.
        if (!initDone) { return; }

        // Show the result to the user
        resetTranslationUIElements(calledFromSearch);

        // All tasks below this are not needed if called from Search
        if (calledFromSearch) { return; }

        // Check for language mismatches
        if (handleLanguageIdentification()) { return; }

        // Check for spelling mistakes, if language match tests are passed
        handleTypos();

        // Put the results into history
        HistoryManager.historyInstance.addEntry(entry);

    }

    /**
     * Posts speech of the translated text to Utilities.scheduler after a working toast. A blank
     * translation does nothing, and no toast appears.
     */
    final void listenTranslation() {

        if (Logger.enabled) Logger.log("##### listenTranslation: is network available: " + NetworkUtils.isNetworkAvailable());

        if (Logger.enabled) Logger.log("##### listenTranslation: entry = " + entry);

        if (Utilities.isBlank(entry.getTranslatedText())) { return; }

        try {
            // getString throws IllegalStateException when the fragment is detached; playback is
            // still submitted.
            ToastHelper.showToast(getString(R.string.translator_working));
        } catch (IllegalStateException ex) {
            // Fragment not attached, skip the toast
        }
        // Speech runs on the scheduler, off the UI thread.
        Utilities.scheduler.submit(new SpeakTranslationRunnable(this));

    }

    /**
     * Same flow as listenTranslation, but for the source text and with SpeakSourceRunnable.
     */
    final void listenInput() {

        if (Utilities.isBlank(entry.getFromText())) { return; }

        try {
            ToastHelper.showToast(getString(R.string.translator_working));
        } catch (IllegalStateException ex) {
            // Fragment not attached, skip the toast
        }
        Utilities.scheduler.submit(new SpeakSourceRunnable(this));

    }

    /**
     * Runs on every language change. It warns when both languages are equal, saves the pair, and
     * refreshes the OCR button, the source hint and the spinners. ocrButton and sourceText must
     * already be bound.
     */
    protected void updateLanguageUI() {

        // The hint is captured once, without a suffix, so suffixes do not pile up. "Enter text"
        // becomes "Enter text (Spanish)", never "Enter text (Spanish) (French)". The field is
        // static and shared by all instances.
        if (defaultHint == null) {
            defaultHint = sourceText.getHint();
        }

        // Tell user about same language selection mistake on each side, if any
        if (entry.getLangFrom().equals(entry.getLangTo())) {
            // Shown on every call while both languages are equal.
            DialogHelper.showDialogOnTopActivity("From and To languages are same. Please check the language selection on top of the screen.", null, null);
        }

        // Persist the selected languages
        entry.writeSelectedLanguagesToPrefs("");

        refreshLanguageCache();

        updateOcrVisibility();

        updateSpinnerLabels();

        sourceText.setHint(defaultHint + " (" + entry.getLangFromLongForTranslation() + ")");

        // Update the language spinners
        if (getActivity() instanceof MainActivity) {
            PagerRootFragment.showSpinners(0, entry.getLangFromLong(), entry.getLangToLong(), true);
        }
    }

    private void updateSpinnerLabels() {


    }

    /**
     * Recomputed on each language change, so switching away from Arabic shows the button again
     * when the device has a camera.
     */
    private void updateOcrVisibility() {

        // OCR is hidden for Arabic source text and without a camera
        final boolean isArabic = "ar".equals(entry.getLangFrom());
        ocrButton.setVisibility(isArabic || !Utilities.hasCamera() ? View.GONE : View.VISIBLE);

    }

    private void updateListenInputVisibility() {

        boolean hasTTSFallback = LanguageSupport.hasFallback(entry.getLangFrom());
        // Visible when the engine supports the language or a fallback exists.
        boolean isTtsSupported = TtsManager.getInstance(entry.getLangFrom()).isTtsSupported() || hasTTSFallback;

        if (isTtsSupported) {
            listenInputButton.setVisibility(View.VISIBLE);
        }
        else {
            listenInputButton.setVisibility(View.GONE);
        }

    }

    /**
     * Same rule as updateListenInputVisibility, applied to the target language and the
     * listen-translation button.
     */
    private void updateListenTranslationVisibility() {

        boolean hasTTSFallback = LanguageSupport.hasFallback(entry.getLangTo());
        boolean isTtsSupported = TtsManager.getInstance(entry.getLangTo()).isTtsSupported() || hasTTSFallback;

        if (isTtsSupported) {
            listenTranslationButton.setVisibility(View.VISIBLE);
        }
        else {
            listenTranslationButton.setVisibility(View.GONE);
        }

    }

    private void updateListenButtons() {

        updateListenInputVisibility();

        updateListenTranslationVisibility();

    }

    // Reset the UI elements so that they are in consistency with the current state of the fields
    final void resetTranslationUIElements(boolean calledFromSearch) {

        // Show translate output section only if there is something to display
        final boolean isTranslationEmpty = Utilities.isBlank(translationText.getText().toString());
        // The output section's visibility depends only on whether the translation text is blank.
        translateOutputView.setVisibility(isTranslationEmpty ? View.GONE : View.VISIBLE);

        // Compact layout while the keyboard is showing on a small screen
        if (calledFromSearch && (!Utilities.isLargeScreen())) {
            // On small screens a search call compacts the layout and returns early, with ads
            // hidden and the listen buttons left as they are.
            clearButton.setVisibility(View.GONE);
            copyFromButton.setVisibility(View.GONE);
            setSourceTextViewSize(true);
            AdHandler.getInstance().hideAds();
            return;
        }

        updateListenButtons();
        // Every full refresh shows the ads again, undoing hideAds from an earlier compact search
        // layout.
        AdHandler.getInstance().showAds();

        final boolean isSourceEmpty = Utilities.isBlank(sourceText.getText().toString());
        if (Logger.enabled) Logger.log("### TranslatorFragment: resetTranslationUIElements: isSourceTextEmpty = " + isSourceEmpty);

        // Show the buttons only if there is source text
        if (isSourceEmpty) {
            clearButton.setVisibility(View.GONE);

            // An empty source hides listen-input even when the language supports speech.
            listenInputButton.setVisibility(View.GONE);

            copyFromButton.setVisibility(View.GONE);
            setSourceTextViewSize(false);
        } else {
            clearButton.setVisibility(View.VISIBLE);

            // Recomputed here because the empty-source branch may have hidden this button on an
            // earlier call.
            updateListenInputVisibility();

            copyFromButton.setVisibility(View.VISIBLE);
            // Both branches size the source with calledFromSearch false, so its height is clamped
            // to the normal line range.
            setSourceTextViewSize(false);
            setTranslationTextViewSize();
        }

    }

    final void updateRomanizationFrom() {

        romanizationFromText.setText(entry.RomanizedFromText);

        // Show/hide romanization
        if (Utilities.isBlank(entry.RomanizedFromText)) {
            // Hidden when blank, so it takes no space.
            romanizationFromText.setVisibility(View.GONE);
        } else {
            romanizationFromText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same rule as updateRomanizationFrom, applied to the romanization on the target side.
     */
    final void updateRomanizationTo() {

        romanizationToText.setText(entry.RomanizedToText);

        if (Utilities.isBlank(entry.RomanizedToText)) {
            romanizationToText.setVisibility(View.GONE);
        } else {
            romanizationToText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the source EditText to a whole number of lines taken from its content. It uses a
     * measure pass instead of waiting for the next layout.
     */
    private void setSourceTextViewSize(boolean calledFromSearch) {

        final String textToDisplay = sourceText.getText().toString();

        // Use dummy text so that an empty view can still be measured
        if (Utilities.isBlank(textToDisplay)) {
            // An empty view is measured with a two-character placeholder. setText here, and again
            // when the placeholder is cleared below, also fires the text watcher added in
            // bindTextViews.
            sourceText.setText("__");
        }

        measureView(sourceText);

        // Starting value, and also the final value when calledFromSearch is true.
        int lineCount = AppLinks.ratingPromptCount;

        // Clamp the line count between the minimum and the maximum
        if (!calledFromSearch) {
            // The line count is clamped to the range ratingPromptCount..ratingPromptInterval. If
            // those bounds were 3 and 8, a 1-line text would get 3 lines and a 12-line text 8. A
            // search call uses the lower bound as is.
            lineCount = sourceText.getLineCount() < AppLinks.ratingPromptCount ? AppLinks.ratingPromptCount : sourceText.getLineCount();
            lineCount = lineCount > AppLinks.ratingPromptInterval ? AppLinks.ratingPromptInterval : lineCount;
        }
        if (Logger.enabled) Logger.log("##### TranslatorFragment: setSourceTextViewSize:  lineCount = " + lineCount + ", measuredHeight = " + sourceText.getMeasuredHeight() + ", height = " + sourceText.getHeight() + ", lineHeight = " + sourceText.getLineHeight());

        // The height is line height times line count, e.g. 48 px lines × 4 = 192 px, and it is
        // fixed until the next call.
        sourceText.getLayoutParams().height = sourceText.getLineHeight() * lineCount;
        // setLines matches the line count to the explicit height set above.
        sourceText.setLines(lineCount);

        if (Logger.enabled) Logger.log("##### TranslatorFragment: setSourceTextViewSize: checking dummy text");
        // Restores the empty text once measuring is done.
        if ("__".equals(sourceText.getText().toString())) {
            sourceText.setText("");
        }

        if (Logger.enabled) Logger.log("##### TranslatorFragment: setSourceTextViewSize: done.");

    }

    private void setTranslationTextViewSize() {

        // Nothing is measured when there is no translation. This method only measures and changes
        // no sizes.
        if (Utilities.isBlank(translationText.getText().toString())) { return; }

        if (!Utilities.isBlank(entry.RomanizedToText)) {
            measureView(romanizationToText);
        }

        measureView(translationText);

        if (Logger.enabled) Logger.log("##### TranslatorFragment: setTranslationTextViewSize: hasRomText = " + !Utilities.isBlank(entry.RomanizedToText) + ", trTop = " + translationText.getTop() + ", romHeight = " + romanizationToText.getHeight() + ", trMeasuredHeight = " + translationText.getMeasuredHeight());

    }

    private void initHistoryAndFavorites() {

        HistoryManager.initHistory();
        HistoryManager.initFavorites();

    }

    /** Dictionary lookups are not saved as the last translation; this screen makes none. */
    boolean isDictionaryLookup() {
        return false;
    }

    /**
     * True when the entry's text equals the last successfully translated text. It is always false
     * while previousText is null.
     */
    boolean isDuplicateOfLast() {
        return entry.getFromText().equals(previousText);
    }

    /** Remembers the text of a successful translation, so the same request is not sent again. */
    void saveLastTranslation() {
        // A failed request leaves previousText unchanged, so the same text can be sent again
        // without being blocked as a repeat.
        if (entry.success) {
            previousText = entry.getFromText();
        }
    }

    /** Sends the current entry again after an error, bypassing the repeat check. */
    void retryTranslation() {
        // Reuses the current entry instead of creating a new one, so the retry keeps the same text
        // and languages.
        retryCount++;
        translating = true;
        entry.performTranslation("translate", translationCallback);
    }

    /** A word of the translation was clicked: it is translated back. */
    public void lookUpWord(String word) {
        // Returns before buildUI has run or for a blank word, so an early click neither swaps
        // languages nor translates.
        if (!initDone || Utilities.isBlank(word)) { return; }
        fromClickableWords = true;
        // The swap happens in place before the word is set, so the word is sent in the reverse
        // direction. For example, with English to Spanish, a clicked Spanish word is translated
        // from Spanish to English.
        entry.swapLanguages();
        updateLanguageUI();
        translateText(word);
    }

    /**
     * Returns the text after the first listed part-of-speech label, up to the next comma. Null in
     * gives null out, and text without a label comes back unchanged.
     */
    public static String stripPartOfSpeech(String text) {

        if (text == null) {
            return null;
        }

        String[] parts = new String[]{"Noun:", "Verb:", "Adverb:", "Adjective:", "Pronoun:", "Interjection:",
                            "Conjunction:", "Preposition:", "Phrase:", "Abbreviation:", "Article:", "Particle"};
        for (String part : parts) {
            // Labels are tried in list order, ignoring case, and the first match wins rather than
            // the earliest one in the text: "Verb: go, Noun: walk" yields " walk".
            int index = text.toLowerCase().indexOf(part.toLowerCase());
            if (index >= 0) {
                int start = index + part.length();
                // Take the text up to the next comma, or to the end if there is none
                int end = text.indexOf(",", start);
                if (end < 0) {
                    end = text.length();
                }
                // The space after the label is kept, so "Noun: house, home" yields " house".
                text = text.substring(start, end);
                break;
            }
        }

        // For example, "Adjective: big" has no comma after the label, so the result is " big".
        return text;

    }

}
