/*
 * Shows the help page in a WebView inside an alert dialog on the current activity, with a Close
 * button that only dismisses it.
 */
package com.fenbevan.android.translator.settings;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

public abstract class HelpDialog {
    public static void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getCurrentActivity());
        WebView viewer = Utilities.createWebView(AppContext.getAppContext());
        // No dialog appears when Utilities.createWebView gives no view.
        if (viewer == null) return;

        // The address goes through AppPreferences.serviceUrl before loading, so the page actually
        // loaded depends on that helper.
        viewer.loadUrl(AppPreferences.serviceUrl("https://help.example/static/talking-translator-help.html"));
        builder.setView(viewer);
        builder.setNegativeButton("Close", new DismissListener());

        AlertDialog aboutDialog = builder.create();
        aboutDialog.show();
    }
}
