/*
 * Carries a tip's title, message and icon id to the UI thread, where DailyTipHelper.showTipDialog
 * builds and shows the dialog.
 */
package com.fenbevan.android.translator.view;

final class TipDialogRunnable implements Runnable {

final String title;
final String message;
final int iconRes;

TipDialogRunnable(String title, String message, int iconRes) {
  this.title = title;
  this.message = message;
  this.iconRes = iconRes;
}

@Override
public void run() {
  DailyTipHelper.showTipDialog(title, message, iconRes);
}
}
