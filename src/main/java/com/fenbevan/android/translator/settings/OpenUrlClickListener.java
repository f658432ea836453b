/*
 * Dialog button handler that opens the stored URL with an ACTION_VIEW intent from the current
 * activity and then dismisses the dialog.
 */
package com.fenbevan.android.translator.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenbevan.utils.AppContext;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final String url;
    OpenUrlClickListener(String what) {
        url = what;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no activity can handle the intent, startActivity throws ActivityNotFoundException and
        // the dismiss below is not reached.
        AppContext.getCurrentActivity().startActivity(intent);
        dialog.dismiss();
    }
}
