package com.fenbevan.android.workers.tts;

import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

/**
 * Speaks the chunked text once permission is available. A denial shows a notice and speaks
 * nothing.
 */
final class TtsPermissionCallback implements PermissionUtils.PermissionCallback {

    final String languageCode;
    final String voiceName;

    TtsPermissionCallback(String languageCode, String voiceName) {
        this.languageCode = languageCode;
        this.voiceName = voiceName;
    }

    @Override
    public void hasPermissions() {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: hasPermissions");
        }
        SpeechPlayer.speakChunked(languageCode, voiceName);
    }

    @Override
    public void onPermissionGranted() {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: onPermissionGranted");
        }
        // Same action as hasPermissions, so the already-granted and newly-granted paths behave the
        // same.
        SpeechPlayer.speakChunked(languageCode, voiceName);
    }

    @Override
    public void onPermissionDenied(boolean permanentlyDenied) {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: onPermissionDenied: permanentlyDenied = " + permanentlyDenied);
        }
        // Shown for both temporary and permanent denial.
        DialogHelper.showDialogOnTopActivity("Storage permission is required for voice to work", null, null);
    }
}
