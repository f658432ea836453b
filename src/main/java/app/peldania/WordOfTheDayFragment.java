/*
 * Shows one word-of-the-day entry with its phrase, romanizations and listen buttons, and lets the
 * user step between days, pick a date, share, report errors and change languages. State lives in
 * statics: dayOffset picks the day relative to today, currentWord holds the loaded entry, and the
 * languages sit on WordManager. Navigation and language changes adjust that state, clear
 * currentWord and call loadWordInBackground. displayWord then fills the views from currentWord.
 * initButtons, run from onCreateView, must come before updateOffset or displayWord touch the
 * views.
 */
package app.peldania;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.WordLinker;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.languages.SpeechLanguages;
import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ShareHelper;
import com.fenbevan.utils.Utilities;

public class WordOfTheDayFragment extends Fragment {
    /**
     * Reset to false after each reload triggered by onHiddenChanged.
     */
    public static boolean needsRefresh;
    WordListener wordLoader = new WordReadyListener(this);
    /**
     * Inflated once; onCreateView returns this same view on later calls, so buttons and listeners
     * are bound once per fragment instance.
     */
    private

    View rootView;
    private Button goForwardButton = null;
    private Button goBackButton = null;
    // 0 for today
    // -1 for yesterday, 1 for tommorrow
    static int dayOffset = 0;
    /**
     * Static, so it outlives the fragment instance. It is null while a day loads or after a
     * language change, and shareWord and sendErrorReport both check for that.
     */
    static WordOfDay currentWord;

    /**
     * Offsets add up: two taps back give -2. Forward hides from today on, so the buttons never
     * step past today; the date picker calls this with 0 after setting a day. Needs initButtons
     * to have run first. Clearing currentWord stops sharing and error reports from using the old
     * day while the new one loads.
     */
    void updateOffset(int value) {
        dayOffset += value;
        if (dayOffset >= 0) {
            goForwardButton.setVisibility(View.INVISIBLE);
        } else {
            goForwardButton.setVisibility(View.VISIBLE);
        }
        currentWord = null;
    }

    /**
     * Posts to the main handler with a 1 ms delay, so UsageCountTask runs later on the main thread
     * instead of inside onHiddenChanged.
     */
    final void scheduleUsageCount() {
        Utilities.mainHandler.postDelayed(new UsageCountTask(this), 1L);
    }

    /**
     * The text to speak comes before the language here, while bindLongClickListener takes the
     * language first; updateListenButtons passes its arguments to match each order.
     */
    private void bindClickListener(final Button view, String analyticsEventSuffix, String textToSpeak, String language) {
        view.setOnClickListener(new ListenClickListener(this, analyticsEventSuffix, textToSpeak, language));
    }

    private void bindLongClickListener(final Button view, String analyticsEvent, String language, String text) {
        view.setOnLongClickListener(new ListenLongClickListener(this, analyticsEvent, view, language, text));
    }

    private void startButtonAnimation() {
        // Slides the back button from 100 pixels left of its place to its layout position, and the
        // bounce interpolator makes it bounce at the end.
        TranslateAnimation translateAnim = new TranslateAnimation(-100f, 0, 0, 0);
        BounceInterpolator interpolator = new BounceInterpolator();
        translateAnim.setInterpolator(interpolator);
        final long duration = 1000;
        translateAnim.setDuration(duration);
        // Starts 2000 ms after startAnimation and runs for 1000 ms, so the hint plays about two
        // seconds after the view is built.
        translateAnim.setStartOffset(2000);
        goBackButton.startAnimation(translateAnim);
    }

    private void setupViews() {
        // initButtons must come first because it assigns goBackButton, which startButtonAnimation
        // uses.
        initButtons();

        startButtonAnimation();
    }

    final void sendErrorReport() {
        String subject = "Talking Translator/Dictionary - " + Utilities.versionName + " Daily Word - Error Report";
        String deviceInfo = Utilities.getDeviceInfo();
        // With a loaded word the report lists all its fields. Otherwise it names the language pair
        // and the date dayOffset days from today; for example, an offset of -2 gives the date two
        // days back.
        String errorDetails = currentWord != null ? "\nWord: " + currentWord.getLangFromWord() +
                "\nMeaning: " + currentWord.getLangToWord() + "\nPhrase: " + currentWord.getLangFromPhrase() +
                "\ntranslation: " + currentWord.getLangToPhrase() + "\nlang: " + currentWord.getLangFrom() +
                " to " + currentWord.getLangTo() :
                "Word is empty for " + WordManager.langFrom + " " + WordManager.langTo +
                        " " + Utilities.getDateAfterDays(dayOffset);
        String message = errorDetails + "\n\n" + "MESSAGE: " + "\n\n" + deviceInfo;
        Utilities.sendEmail("reports@mail.example", subject, message);
    }

    final void loadWordInBackground() {
        // Submits the load and returns without waiting for it.
        Utilities.scheduler.submit(new LoadWordTask(this));
    }

    /**
     * Expects currentWord to be set. If it is null or a lookup fails, the exception is caught and
     * logged with the language pair, and views not yet reached stay unchanged. The timed wotd
     * event is ended either way.
     */
    final void displayWord() {
        try {
            TextView fnWord = (TextView) rootView.findViewById(R.id.fnWord);
            TextView fnWordType = (TextView) rootView.findViewById(R.id.fnWordType);
            TextView enWord = (TextView) rootView.findViewById(R.id.enWord);
            TextView enWordRomanization = (TextView) rootView.findViewById(R.id.enWordRomanization);

            TextView fnPhrase = (TextView) rootView.findViewById(R.id.fnPhrase);
            TextView fnPhraseRomanization = (TextView) rootView.findViewById(R.id.fnPhraseRomanization);

            TextView enPhraseRomanization = (TextView) rootView.findViewById(R.id.enPhraseRomanization);
            TextView enPhrase = (TextView) rootView.findViewById(R.id.enPhrase);

            WordLinker.linkWords(fnWord,
                    currentWord.getLangFromWord(), currentWord.getLangFrom(), fnWord.getCurrentTextColor());

            // Builds the type line. For example, romanization xyz, type noun and date D give "xyz
            // (noun) D"; without a romanization it is "(noun) D".
            StringBuilder sb = new StringBuilder("(");
            sb.append(currentWord.wordType).append(")");

            if (!Utilities.isBlank(currentWord.getLangFromWordRom())) {
                // Both inserts go at index 0, so the space goes in first and the romanization then
                // lands in front of it.
                sb.insert(0, " ");
                sb.insert(0, currentWord.getLangFromWordRom());
            }

            if (!Utilities.isBlank(currentWord.getLangToWordRom())) {
                // Unlike the phrase romanizations, which are set to empty text, this view is
                // removed from the layout when there is nothing to show.
                enWordRomanization.setVisibility(View.VISIBLE);
                enWordRomanization.setText(currentWord.getLangToWordRom());
            } else {
                enWordRomanization.setVisibility(View.GONE);
            }

            fnWordType.setText(sb.append(" ").append(currentWord.date));

            WordLinker.linkWords(enWord,
                    currentWord.getLangToWord(), currentWord.getLangTo(), Color.BLACK);

            if (!Utilities.isBlank(currentWord.getLangFromPhraseRom())) {
                fnPhraseRomanization.setText(currentWord.getLangFromPhraseRom());
            } else {
                fnPhraseRomanization.setText("");
            }

            final boolean langHasRomanization = !Utilities.isBlank(currentWord.getLangToPhraseRom());
            if (langHasRomanization) {
                enPhraseRomanization.setText(currentWord.getLangToPhraseRom());
            } else {
                enPhraseRomanization.setText("");
            }

            WordLinker.linkWords(fnPhrase,
                    currentWord.getLangFromPhrase(), currentWord.getLangFrom(), Color.BLACK);
            WordLinker.linkWords(enPhrase,
                    currentWord.getLangToPhrase(), currentWord.getLangTo(), Color.BLACK);

            // Rebinds the listen buttons on every display, so taps speak the entry now shown
            // rather than the first one.
            updateListenButtons();

        } catch (Exception ex) {
            AnalyticsManager.logErrorWithException("Exception-WordOfTheDay", WordManager.langFrom + " " + WordManager.langTo, ex);
        }
        AnalyticsManager.endTimedEvent("wotd", null);
    }


    final void previousDay() {
        // The offset changes first, so the new offset and the cleared currentWord are in place
        // when the load is submitted.
        updateOffset(-1);
        loadWordInBackground();
    }

    final void nextDay() {
        updateOffset(1);
        loadWordInBackground();
    }

    private void initButtons() {
        Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
        goBackButton = (Button) rootView.findViewById(R.id.btnGoback);
        goForwardButton = (Button) rootView.findViewById(R.id.btnGoforward);
        // Hidden from the start; only updateOffset makes it visible again, once the offset is
        // below zero.
        goForwardButton.setVisibility(View.INVISIBLE);
        Button btnDatePicker = (Button) rootView.findViewById(R.id.btnDateSelector);

        goBackButton.setOnClickListener(new GoBackClickListener(this));
        goForwardButton.setOnClickListener(new GoForwardClickListener(this));
        btnShare.setOnClickListener(new ShareClickListener(this));
        btnDatePicker.setOnClickListener(new DateClickListener(this));
        // One listener instance serves both the button and the text beside it, so the two react
        // the same way.
        ReportErrorClickListener reportErrorListener = new ReportErrorClickListener(this);
        Button btnReportError = (Button) rootView.findViewById(R.id.btnReportError);
        btnReportError.setOnClickListener(reportErrorListener);
        TextView reportErrorText = (TextView) rootView.findViewById(R.id.textReportError);
        reportErrorText.setOnClickListener(reportErrorListener);
    }

    private void updateListenButtons() {
        final Button btnListenFnWord = (Button) rootView.findViewById(R.id.btnListenFnWord);
        final Button btnListenEnWord = (Button) rootView.findViewById(R.id.btnListenEnWord);

        final Button btnListenFnPhrase = (Button) rootView.findViewById(R.id.btnListenFnPhrase);
        final Button btnListenEnPhrase = (Button) rootView.findViewById(R.id.btnListenEnPhrase);

        bindClickListener(btnListenFnWord, "wotd-listen-fn", currentWord.getLangFromWord(), currentWord.getLangFrom());
        bindLongClickListener(btnListenFnWord, "wotd-listen-fn", currentWord.getLangFrom(), currentWord.getLangFromWord());

        bindClickListener(btnListenEnWord, "wotd-listen-en", currentWord.getLangToWord(), currentWord.getLangTo());
        bindLongClickListener(btnListenEnWord, "wotd-listen-en", currentWord.getLangTo(), currentWord.getLangToWord());

        bindClickListener(btnListenFnPhrase, "wotd-listen-fn-phrase", currentWord.getLangFromPhrase(), currentWord.getLangFrom());
        bindLongClickListener(btnListenFnPhrase, "wotd-listen-fn-phrase", currentWord.getLangFrom(), currentWord.getLangFromPhrase());

        bindClickListener(btnListenEnPhrase, "wotd-listen-en-phrase", currentWord.getLangToPhrase(), currentWord.getLangTo());
        bindLongClickListener(btnListenEnPhrase, "wotd-listen-en-phrase", currentWord.getLangTo(), currentWord.getLangToPhrase());

        // Visibility follows the language pair on WordManager, not the languages stored on the
        // word. INVISIBLE keeps the space, so the layout does not shift.
        boolean hasFnAudio = SpeechLanguages.isSupported(WordManager.langFrom);
        boolean hasEnAudio = SpeechLanguages.isSupported(WordManager.langTo);

        int fnVisibility = hasFnAudio ? View.VISIBLE : View.INVISIBLE;
        int enVisibility = hasEnAudio ? View.VISIBLE : View.INVISIBLE;

        btnListenFnWord.setVisibility(fnVisibility);
        btnListenEnWord.setVisibility(enVisibility);

        btnListenFnPhrase.setVisibility(fnVisibility);
        btnListenEnPhrase.setVisibility(enVisibility);

        // Called only for supported languages; the returned instance is not kept.
        if (hasFnAudio) {
            TtsManager.getInstance(WordManager.langFrom);
        } if (hasEnAudio) {
            TtsManager.getInstance(WordManager.langTo);
        }
    }

    final void showDatePicker() {
        DialogFragment df = new DatePickerFragment();
        df.show(AppContext.getCurrentActivity().getFragmentManager(), "datePicker");
    }

    protected void shareWord() {
        // Does nothing while a word is loading or when its source word is blank.
        if (currentWord == null || Utilities.isBlank(currentWord.getLangFromWord())) {
            return;
        }
        // The text lines are the word with its type in parentheses, the meaning, the phrase and
        // the translation. The source word is also passed separately to the share call.
        StringBuilder text = new StringBuilder(currentWord.getLangFromWord());

        text.append(" (").append(currentWord.wordType).append(")").append("\n");
        text.append(currentWord.getLangToWord()).append("\n");
        text.append(currentWord.getLangFromPhrase()).append("\n");
        text.append(currentWord.getLangToPhrase()).append("\n");

        ShareHelper.shareText(getActivity(), currentWord.getLangFromWord(), text.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (Logger.enabled) Logger.log("### WordOfTheDay: onCreateView: wotdView = " + rootView + ", this = " + this);

        // A second call gets the same view back, so initButtons and the animation run only once
        // per instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.wotd, container, false);

        // A non-null saved state means the system recreated the fragment, so it hands itself to
        // PagerRootFragment.setWotdFragment again.
        if (savedInstanceState != null) {
            PagerRootFragment.setWotdFragment(this);
        }

        setupViews();

        return rootView;
    }

    /**
     * Reloads when shown. Skipped when hidden, while detached or before the view exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (Logger.enabled) {
            Logger.log("### WordOfTheDay: onHiddenChanged: this = " + this +
                ", word = " + WordOfTheDayFragment.currentWord);
        }

        if (hidden || getActivity() == null || !isAdded() || rootView == null) {
            return;
        }
        PagerRootFragment.showSpinners(1, WordManager.langFromLongName, WordManager.langToLongName, true);

        Utilities.hideKeyboard();

        scheduleUsageCount();
        loadWordInBackground();
        needsRefresh = false;
    }

    /**
     * Index 0 sets the source language and any other index sets the target. The long name is
     * turned into a code through LANG_CODES.
     */
    public void setLanguage(int index, String longName) {
        if (index == 0) {
            WordManager.langFromLongName = longName;
            WordManager.langFrom = WordManager.LANG_CODES.get(longName);
        } else {
            WordManager.langToLongName = longName;
            WordManager.langTo = WordManager.LANG_CODES.get(longName);
        }

        PagerRootFragment.showSpinners
            (1, WordManager.langFromLongName, WordManager.langToLongName, true);

        if (Logger.enabled) Logger.log("##### WordOfTheDay: onOptionsSelect: langFromLongName = " +
            WordManager.langFromLongName + ", langToLongName = " + WordManager.langToLongName +
            ", langFrom = " + WordManager.langFrom + ", langTo = " + WordManager.langTo);
        AnalyticsManager.logErrorText("wotd-lang", WordManager.langFrom + " " + WordManager.langTo);

        reloadWord();
    }

    /**
     * Saves the pair, drops the old word and starts a load. dayOffset is kept, so the new
     * languages load for the same day.
     */
    protected void reloadWord() {
        WordManager.saveLanguages();
        currentWord = null;
        loadWordInBackground();
    }

    public void swapLanguages() {
        // The long names are swapped first and the codes are recomputed from them, so names and
        // codes stay paired.
        String temp = WordManager.langFromLongName;
        WordManager.langFromLongName = WordManager.langToLongName;
        WordManager.langToLongName = temp;

        WordManager.langFrom = WordManager.LANG_CODES.get(WordManager.langFromLongName);
        WordManager.langTo = WordManager.LANG_CODES.get(WordManager.langToLongName);

        PagerRootFragment.showSpinners
            (1, WordManager.langFromLongName, WordManager.langToLongName, true);

        if (Logger.enabled) Logger.log("##### WordOfTheDay: onOptionsSelect: langFromLongName = " +
            WordManager.langFromLongName + ", langToLongName = " + WordManager.langToLongName +
            ", langFrom = " + WordManager.langFrom + ", langTo = " + WordManager.langTo);

        // Cleared first because params is shared between events.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("langFrom", WordManager.langFromLongName + " to " + WordManager.langToLongName);
        AnalyticsManager.logEventWithParams("wotd-lang-switch", AnalyticsManager.params);

        reloadWord();
    }
}
