/*
 * Passes calls straight through to two static TranslatorFragment helpers, so other screens can
 * start voice input and format a translation's text without reaching into the fragment. It keeps
 * no state.
 */
package com.fenbevan.android.translator.view;

/**
 * The translator screen's voice input and text formatting, for other screens.
 */
public abstract class TranslatorHelper {

    /** Starts speech recognition; the result arrives in the activity under requestCode. */
    public static void startVoiceInput(String prompt, String language, int requestCode) {
        TranslatorFragment.startSpeechRecognition(prompt, language, requestCode);
    }

    /** A translation as shown in a message: a dictionary reply is cut to its first meaning. */
    public static String formatText(String text) {
        return TranslatorFragment.stripPartOfSpeech(text);
    }
}
