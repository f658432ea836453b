package com.fenbevan.android.workers.tts;

import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.fenbevan.utils.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The device's text-to-speech engine (android.speech.tts.TextToSpeech) behind TtsEngine. The
 * engine starts asynchronously: TtsInitListener waits on initLock until the constructor has
 * finished, then calls onInitSuccess and initCallback, whose settings set the language. Until then
 * getState reports LANG_NOT_SUPPORTED.
 */
public class PlatformTtsEngine implements TtsEngine {

    static final int INIT_TIMEOUT_SECONDS = 5;

    final Lock initLock = new ReentrantLock();
    /**
     * Null for an engine built with reportInit false, so its start does not apply the settings
     * again.
     */
    final InitCallback initCallback;
    private final CountDownLatch languageSet = new CountDownLatch(1);
    private final TextToSpeech tts;
    private final UtteranceListener listener = new UtteranceListener(this);
    private volatile int state = TextToSpeech.LANG_NOT_SUPPORTED;

    /**
     * reportInit is false when TtsManager rebuilds an engine after its settings failed, so that
     * the rebuilt engine does not run the same settings (and fail) again.
     */
    PlatformTtsEngine(Context context, InitCallback initCallback, boolean reportInit) {
        this.initCallback = reportInit ? initCallback : null;
        initLock.lock();
        try {
            tts = new TextToSpeech(context, new TtsInitListener(this));
            tts.setOnUtteranceProgressListener(listener);
        } finally {
            initLock.unlock();
        }
    }

    void onInitSuccess() {
        if (Logger.enabled) {
            Logger.log("### AnyMemoTtsImpl: onInit: engine = " + tts.getDefaultEngine());
        }
    }

    /**
     * Waits up to INIT_TIMEOUT_SECONDS, once, for the started engine's language, but never on the
     * main thread, where the start is delivered.
     */
    private void awaitLanguage() {
        if (languageSet.getCount() == 0 || Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            // After one timeout later calls no longer wait for an engine that does not start.
            if (!languageSet.await(INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                languageSet.countDown();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void setTextList(List<String> texts) {
    }

    /**
     * The package of the engine that speaks, for example "com.google.android.tts".
     */
    @Override
    public String getDefaultEngine() {
        return tts.getDefaultEngine();
    }

    @Override
    public void speak(String text, SpeechCallback speechCallback) {
        listener.callback = speechCallback;
        listener.currentText = text;
        // The text is its own utterance id, so onDone hands it back to the callback.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }

    @Override
    public Set<Voice> getVoices() {
        return tts.getVoices();
    }

    @Override
    public void destroy() {
        tts.shutdown();
    }

    /**
     * Applies the voice and answers its language's availability.
     */
    @Override
    public int checkLanguageAvailability(Voice voice) {
        tts.setVoice(voice);
        state = tts.isLanguageAvailable(voice.getLocale());
        languageSet.countDown();
        return state;
    }

    @Override
    public Voice getCurrentVoice() {
        return tts.getVoice();
    }

    @Override
    public List<TextToSpeech.EngineInfo> getEngines() {
        return tts.getEngines();
    }

    @Override
    public void setLanguage(String language) {
        state = tts.setLanguage(new Locale(language));
        languageSet.countDown();
    }

    /**
     * The result of the last language or voice change: LANG_AVAILABLE and above, or
     * LANG_MISSING_DATA / LANG_NOT_SUPPORTED.
     */
    @Override
    public int getState() {
        awaitLanguage();
        return state;
    }

    @Override
    public int setSpeechRate(float rate) {
        return tts.setSpeechRate(rate);
    }

    @Override
    public void stop() {
        tts.stop();
    }
}
