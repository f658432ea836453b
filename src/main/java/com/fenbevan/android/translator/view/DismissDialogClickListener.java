/*
 * Positive 'Ok' button of the daily tip dialog; it only closes the dialog and changes no state.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

@Override
public void onClick(DialogInterface dialog, int which) {
  dialog.dismiss();
}
}
