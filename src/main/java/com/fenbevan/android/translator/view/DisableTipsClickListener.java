/*
 * Negative button of the tip dialog: turns tips off, which makes isDailyTipDue return false, then
 * shows a toast and dismisses.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ToastHelper;

final class DisableTipsClickListener implements DialogInterface.OnClickListener {

@Override
public void onClick(DialogInterface dialog, int which) {
  AppPreferences.setDailyTipsEnabled(false);
  ToastHelper.showLongToast("Turn on Daily Tips again using 'Preferences' screen.");
  dialog.dismiss();
}
}
