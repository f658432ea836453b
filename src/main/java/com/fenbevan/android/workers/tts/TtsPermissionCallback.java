/*
 * Carries a text and a language through a permission request. Whether permission was already held
 * or is granted now, the same captured text is spoken in chunks through SpeechPlayer.speakChunked.
 * On denial, permanent or not, a dialog asking for storage permission is shown on the top activity
 * instead.
 */
package com.fenbevan.android.workers.tts;

import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

final class TtsPermissionCallback implements PermissionUtils.PermissionCallback {

    final String text;
    final String language;

    TtsPermissionCallback(String text, String language) {
        this.text = text;
        this.language = language;
    }

    @Override
    public void hasPermissions() {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: hasPermissions");
        }
        SpeechPlayer.speakChunked(text, language);
    }

    @Override
    public void onPermissionGranted() {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: onPermissionGranted");
        }
        SpeechPlayer.speakChunked(text, language);
    }

    @Override
    public void onPermissionDenied(boolean permanentlyDenied) {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: onPermissionDenied: permanentlyDenied = " + permanentlyDenied);
        }
        DialogHelper.showDialogOnTopActivity("Storage permission is required for voice to work", null, null);
    }
}
