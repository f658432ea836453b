/*
 * Reports a platform TextToSpeech engine's utterance progress. Start, synthesis, range and stop
 * events are only logged. onDone passes the utterance id on to the SpeechCallback. Both error
 * callbacks report the failure through TtsManager, then open TtsVoiceManager's voice chooser for
 * the current voice's language with currentText. Neither callback nor currentText is set in this
 * class, so either may be null here.
 */
package com.fenbevan.android.workers.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.fenbevan.utils.Logger;

class UtteranceListener extends UtteranceProgressListener {
    final PlatformTtsEngine engine;
    /**
     * When null, completion is only logged.
     */
    SpeechCallback callback;
    /**
     * Given to the voice chooser on error; it stays null until assigned.
     */
    String currentText;

    UtteranceListener(PlatformTtsEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onBeginSynthesis(String utteranceId, int sampleRateInHz,
            int audioFormat, int channelCount) {
        // The base method runs first; this override only adds logging.
        super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat,
                channelCount);
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onBeginSynthesis: utteranceId = "
                    + utteranceId
                    + ", sampleRateInHz = "
                    + sampleRateInHz
                    + ", audioFormat = "
                    + audioFormat
                    + ", channelCount = " + channelCount);
        }
    }

    @Override
    public void onDone(String textToSpeak) {
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onDone: textToSpeak = "
                    + textToSpeak);
        }
        // The utterance id reaches the callback unchanged, as its text argument.
        if (this.callback != null) {
            this.callback.onSpeechDone(textToSpeak);
        }
    }

    @Override
    public void onError(String utteranceId) {
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onError: utteranceId = "
                    + utteranceId
                    + ", getCurrentVoice().getLocale().getLanguage() = "
                    + this.engine.getCurrentVoice().getLocale()
                        .getLanguage());
        }
        // Assumes getCurrentVoice() is not null. No error code comes with this callback.
        TtsManager.logNativeFailure(engine.getCurrentVoice().getLocale()
            .getLanguage(), String.valueOf(TextToSpeech.ERROR), engine.getCurrentVoice(),
            engine.getEngines());
        // Opens the voice chooser for the failing voice's language, passing currentText.
        TtsVoiceManager.showVoiceChooser(engine.getCurrentVoice()
            .getLocale().getLanguage(), currentText);
    }

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame) {
        super.onRangeStart(utteranceId, start, end, frame);
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onRangeStart: utteranceId = "
                    + utteranceId);
        }

    }

    @Override
    public void onStart(String textToSpeak) {
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onStart: textToSpeak = "
                    + textToSpeak);
        }
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        // The base onStop runs first; this override only adds logging.
        super.onStop(utteranceId, interrupted);
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onStop: utteranceId = "
                    + utteranceId + ", interrupted = " + interrupted);
        }
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        // Handles the error itself: the framework's default would call onError(String) too, and
        // the error would be handled twice.
        if (Logger.enabled) {
            Logger
                .log("### AnyMemoTtsImpl: GfUtteranceProgressListener: onError: utteranceId = "
                    + utteranceId
                    + ", errorCode = "
                    + errorCode
                    + ", getCurrentVoice().getLocale().getLanguage() = "
                    + engine.getCurrentVoice().getLocale()
                        .getLanguage());
        }
        // The engine's own error code is logged as a string, with the current voice and engine
        // list.
        TtsManager.logNativeFailure(engine.getCurrentVoice().getLocale()
            .getLanguage(), String.valueOf(errorCode), engine.getCurrentVoice(),
            engine.getEngines());
        // As in the other onError, the voice chooser follows for the current voice's language with
        // currentText.
        TtsVoiceManager.showVoiceChooser(engine.getCurrentVoice()
            .getLocale().getLanguage(), currentText);
    }
}
