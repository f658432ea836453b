/*
 * Static text helpers. copyToClipboard uses the application context, so it needs no activity, and
 * it confirms with a toast. shareText sends a plain-text ACTION_SEND through a chooser titled
 * "Share", which is why it needs the calling activity.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing text with other apps and copying it to the clipboard.
 */
public abstract class ShareHelper {

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastHelper.showToast("Copied to clipboard");
    }

    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
