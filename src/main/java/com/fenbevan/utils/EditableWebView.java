/*
 * WebView that reports itself as a text editor, so the input method can attach to it and show the
 * soft keyboard.
 */
package com.fenbevan.utils;

import android.content.Context;
import android.webkit.WebView;

final class EditableWebView extends WebView {
    EditableWebView(Context context) {
        super(context);
    }

    @Override // android.webkit.WebView, android.view.View
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
