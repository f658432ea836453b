/*
 * Keeps one speech manager per language code, each owning a platform TTS engine, and speaks text
 * through it. getInstance creates a manager on first use. The engine's init callback goes to
 * InitStatusListener, which applies speech rate and voice through applySettingsSafely. speakText
 * checks the language and then speaks either the whole text or, at slow rates, one word or
 * character at a time. Slow speech uses the static segments array and index, which all managers
 * share. releaseAll destroys every engine and empties the map.
 */
package com.fenbevan.android.workers.tts;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.Button;

import com.fenbevan.android.workers.languages.LanguageCodes;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TtsManager {
    /**
     * Keyed by language code; filled only inside getInstance and emptied by releaseAll.
     */
    private static Map<String, TtsManager> instances = new HashMap<>(4); // language to gfttsutils map
    static String[] segments;
    /**
     * Position of the next segment to speak; splitText resets it to 0, and each segment spoken
     * increments it.
     */
    static int segmentIndex;
    String language;
    TtsEngine engine;
    private Context context;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initEngine passes it to the new engine.
     */
    private final InitCallback initListener = new InitStatusListener(this);

    private TtsManager(Context context, String language) {
        this.language = language;
        initEngine(context);
    }

    /**
     * Example: "see you soon" in a non-CJK language gives three word segments, and a
     * three-character ja or zh text gives three one-character segments. Two spaces in a row give
     * an empty segment between them.
     */
    private static void splitText(String text, String twoLetterlanguageCode) {
        segmentIndex = 0;
        if (isCjkLanguage(twoLetterlanguageCode)) {
            char[] chars = text.toCharArray();
            segments = new String[chars.length];
            for (int i = 0; i < chars.length; i++) {
                segments[i] = String.valueOf(chars[i]);
            }
        } else {
            segments = text.split(" ");
        }
    }

    private void stopEngine() {
        engine.stop();
    }

    /**
     * Adds the engine-change and Close buttons every time, and adds the voice-change button only
     * when the engine's voice set is non-null. The lookups go through getInstance, which may
     * create a manager.
     */
    private static void addVoiceSettings(String twoLetterLanguageCode, android.app.AlertDialog.Builder builder, String text, View button) {
        Set<Voice> availableVoices = availableVoices(twoLetterLanguageCode);
        List<TextToSpeech.EngineInfo> availableEngines = getInstance(twoLetterLanguageCode).engine.getEngines();
        if (Logger.enabled)
            Logger.log("#### GfTTSUtil: addVoiceSpeedSeekBarWorker: availableVoices.size = " + (availableVoices == null ? -1 : availableVoices.size()) + ", availableEngines = " + availableEngines);

        builder.setPositiveButton("Change Engine (requires app restart)", new EngineChangeListener(availableEngines, twoLetterLanguageCode, text));
        builder.setNegativeButton("Close", null);
        if (availableVoices != null) builder.setNeutralButton("Change Voice", new VoiceChangeListener(twoLetterLanguageCode, text));
    }

    public static void showVoiceSettingsAsync(Button infoImageButton, String twoLetterLanguageCode, String text) {
        Utilities.scheduler.submit(new ButtonUpdateTask(infoImageButton, twoLetterLanguageCode, text));
    }

    /**
     * Returns without a dialog if no activity is current, and shows the dialog only while that
     * activity is not finishing.
     */
    public static void showSettingsDialog(View button, String twoLetterLanguageCode, String text) {
        Activity ctx = AppContext.getCurrentActivity();
        if (ctx == null) return;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        builder.setTitle("Text to Speech Settings");
        // Not cancelable: back presses and outside taps are ignored, so the dialog closes through
        // its buttons.
        builder.setCancelable(false);
        builder.setOnDismissListener(new ActivityDismissListener(ctx));
        addVoiceSettings(twoLetterLanguageCode, builder, text, button);
        android.app.AlertDialog dialog = builder.create();
        if (ctx != null && !ctx.isFinishing() && dialog != null)
            dialog.show();
    }

    /**
     * With a null engine, either not yet stored or already released, nothing is applied; an
     * analytics event records the segments, language and manager map instead.
     */
    private void applySettings() {
        if(engine == null) {
            AnalyticsManager.params.clear();
            if (segments != null) AnalyticsManager.params.put("path", String.valueOf(Arrays.asList(segments)));
            AnalyticsManager.params.put("twoLetterLanguageCode", String.valueOf(language));
            AnalyticsManager.params.put("gfTTSUtilMap", String.valueOf(instances));
            AnalyticsManager.logEventWithParams("exception", AnalyticsManager.params);
            return;
        }

        // A stored rate of 0 or less leaves the engine's current rate unchanged.
        float playbackSpeed = AppPreferences.getDefaultSpeechRate();
        if (playbackSpeed > 0)
            engine.setSpeechRate(playbackSpeed);

        applyVoiceForLanguage();
    }

    /**
     * Entry point for the init callback and its retry. An IllegalArgumentException is logged, and
     * the engine is replaced by a new PlatformTtsEngine built with the same init listener and
     * false as its last argument.
     */
    void applySettingsSafely() {
        try {
            applySettings();
        } catch(IllegalArgumentException e) {
            AnalyticsManager.logErrorWithException("exception", null, e);
            engine = new PlatformTtsEngine(context, initListener, false);
        }
    }

    /**
     * The context is stored first because applySettingsSafely reuses it if it has to rebuild the
     * engine.
     */
    private void initEngine(Context context) {
        this.context = context;
        engine = new PlatformTtsEngine(context, initListener, true);
    }

    /**
     * Gets or creates the manager for the code and returns its engine's voices; addVoiceSettings
     * treats a null result as no voices.
     */
    static Set<Voice> availableVoices(String twoLetterLanguageCode) {
        return getInstance(twoLetterLanguageCode).engine.getVoices();
    }

    /**
     * Returns null, meaning no follow-up, only when the stored rate is exactly 1; any other rate
     * gets a DelayedSpeakListener. On speakText's slow path the rate is at most 0.4, so a listener
     * is always returned there.
     */
    static SpeechCallback completionListener(TtsManager manager) {
        SpeechCallback completionListener = null;
        float playbackSpeed = AppPreferences.getDefaultSpeechRate();
        int delay = 10;
        if (playbackSpeed != 1) {
            if (Logger.enabled)
                Logger.log("### GFTTSUtil: getCompletedListener: playbackSpeed = " + playbackSpeed + ", delay = " + delay);
            completionListener = new DelayedSpeakListener(manager);
        }
        return completionListener;
    }

    /**
     * On the first request for a code, creates the manager with the current activity as its
     * context and caches it. The class lock covers the whole lookup, so concurrent callers get the
     * same instance.
     */
    public static TtsManager getInstance(String twoLetterLanguageCode) {
        synchronized (TtsManager.class) {
            TtsManager gfttsu = instances.get(twoLetterLanguageCode);
            if (gfttsu == null) {
                synchronized (TtsManager.class) { // ensures that only one instance is returned.
                    gfttsu = instances.get(twoLetterLanguageCode);
                    if (gfttsu == null) {
                        gfttsu = new TtsManager(AppContext.getCurrentActivity(), twoLetterLanguageCode);
                        instances.put(twoLetterLanguageCode, gfttsu);
                    }
                }
            }
            return gfttsu;
        }
    }

    /**
     * Whether the device engine can speak the language: false for null, "auto" and excluded
     * codes, else the language's support on its manager's engine.
     */
    public static boolean isTTS(String twoLetterLanguageCode) {
        if (twoLetterLanguageCode == null || "auto".equals(twoLetterLanguageCode)
                || LanguageCodes.excludedTtsLanguages.contains(twoLetterLanguageCode)) {
            return false;
        }
        return getInstance(twoLetterLanguageCode).isTtsSupported();
    }

    /**
     * Uses a prefix test, so regional codes such as zh-TW also count; the code must not be null.
     */
    public static boolean isCjkLanguage(String twoLetterLanguageCode) {
        return twoLetterLanguageCode.startsWith("ja") || twoLetterLanguageCode.startsWith("zh");
    }

    static void logNativeFailure(String twoLetterLanguageCode, String langSupportedCode, Voice currentVoice, List<TextToSpeech.EngineInfo> availableEngines) {
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("lang", twoLetterLanguageCode);
        AnalyticsManager.params.put("currentVoice", String.valueOf(currentVoice));
        AnalyticsManager.params.put("engine", String.valueOf(availableEngines));
        AnalyticsManager.params.put("errorCode", langSupportedCode);
        AnalyticsManager.logEventWithParams("speakText-native-fail", AnalyticsManager.params);
    }

    /**
     * This method must be called explicitly by the application to clean up the TTS.
     */
    public static void releaseAll() {
        if (Logger.enabled)
            Logger.log("### GfTTSUtil: releaseTts: release() must be called explicitly to clean up TTSUtil.");
        // Iterates over a copy of the map, then clears the original, so the next getInstance for
        // any code builds a new manager and engine.
        Map<String, TtsManager> snapshot = new HashMap<>(instances);
        for (TtsManager gfttsu : snapshot.values()) {
            gfttsu.release();
        }
        instances.clear();
    }

    /**
     * With a selected voice, only checkLanguageAvailability is called and its result logged;
     * without one, the engine is set to the plain language code.
     */
    private void applyVoiceForLanguage() {
        Voice selectedVoice = TtsVoiceManager.getSelectedVoice(language, engine.getVoices());

        if (Logger.enabled)
            Logger.log("#### GfTTSUtil: setVoiceForLanguage: twoLetterLanguageCode = " + language + ", selectedVoice = " + selectedVoice);

        if (selectedVoice != null) {
            int langSupportedCode = engine.checkLanguageAvailability(selectedVoice);
            if (Logger.enabled)
                Logger.log("##### GfTTSUtil: setVoiceForLanguage: setVoice: " + language + " status = " + langSupportedCode);
        } else {
            engine.setLanguage(language);
        }
        if (Logger.enabled)
            Logger.log("##### GfTTSUtil: setVoiceForLanguage: voiceName = " + engine.getCurrentVoice() + ", voice = " + engine.getCurrentVoice());
    }

    /**
     * Stops any current utterance first, so a new call cuts off whatever this engine is still
     * saying.
     */
    final void speak(String text, SpeechCallback completionListener) {
        stopEngine();
        if (Logger.enabled) Logger.log("##### GfTTSUtil: speakText: text = " + text);
        engine.speak(text, completionListener);
    }

    /**
     * Returns false without speaking for a null or "auto" locale, an excluded code, an unsupported
     * language or voice data that is not installed. An unsupported language also logs a failure
     * and, depending on the device check, shows a download prompt. Returns true once the text has
     * gone to the engine.
     */
    static boolean speakText(String text, String locale) {
        if (Logger.enabled) Logger.log("##### GfTTSUtil: speakText: locale = " + locale);
        if (locale == null || "auto".equals(locale)) return false;
        if (LanguageCodes.excludedTtsLanguages.contains(locale))
            return false;

        TtsManager ttsManager = getInstance(locale);
        if (ttsManager == null) return false;

        if (!ttsManager.isTtsSupported()) {
            if (!Utilities.isAmazonDevice())
                TtsVoiceManager.showDownloadPrompt(locale);
            logNativeFailure(locale, String.valueOf(ttsManager.engine.getState()), ttsManager.engine.getCurrentVoice(), ttsManager.engine.getEngines());
            return false;
        }

        if (TtsVoiceManager.isResultNotInstalled(ttsManager.engine)) return false;

        if (Logger.enabled)
            Logger.log("##### GfTTSUtil: speakText: playbackSpeed = " + AppPreferences.getDefaultSpeechRate());

        float playbackSpeed = AppPreferences.getDefaultSpeechRate();
        // A changed speech-rate setting reaches the running engine here, as in applySettings.
        if (playbackSpeed > 0)
            ttsManager.engine.setSpeechRate(playbackSpeed);
        // Example: at rate 1.0 or 0.5 the whole text is spoken in one call with no listener. At
        // rate 0.3 the text is split and the first segment spoken; the rest follow through
        // DelayedSpeakListener and ChunkSpeakTask.
        if (playbackSpeed > 0.4) {
            ttsManager.speak(text, null);
        } else {
            // slow playback speaks word by word (character by character for ja/zh)
            splitText(text, locale);
            ttsManager.speak(segments[segmentIndex++], completionListener(ttsManager));
        }

        SpeechPlayer.showTtsFeedbackDialog(ttsManager.engine.getDefaultEngine());
        SpeechPlayer.logEngine(ttsManager.engine);
        return true;
    }

    /**
     * Releases the engine when the manager is collected without release having been called.
     */
    @Override
    public void finalize() throws Throwable {
        if(engine == null) {
            return;
        }
        if (Logger.enabled)
            Logger.log("### GfTTSUtil: finalize: release() must be called explicitly to clean up TTSUtil.");
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Stops speech and reapplies rate and voice; unlike applySettingsSafely, an
     * IllegalArgumentException reaches the caller.
     */
    void resetPlayback() {
        stopEngine();
        applySettings();
    }

    /**
     * Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as unsupported, so any other engine
     * state returns true.
     */
    public boolean isTtsSupported() {
        int langSupportedCode = engine.getState();
        if (Logger.enabled)
            Logger.log("##### GfTTSUtil: isTts: " + language + " has langSupportedCode = " + langSupportedCode);
        return !(langSupportedCode == TextToSpeech.LANG_MISSING_DATA || langSupportedCode == TextToSpeech.LANG_NOT_SUPPORTED);
    }

    /**
     * Repeat calls are harmless: the engine is destroyed once and the field set to null, so later
     * calls and finalize return early.
     */
    public void release() {
        if(engine == null) {
            return;
        }

        engine.destroy();
        engine = null;
    }
}
