/*
 * Decides when a daily tip is due and shows the next one in an alert dialog. maybeShowDailyTip
 * goes through the saved timer, while showDailyTip(true) skips it. Both take the tip from DailyTip
 * and post a TipDialogRunnable that calls back into showTipDialog on the UI thread.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenbevan.android.translator.settings.RecentChanges;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;

public abstract class DailyTipHelper {
	
private static long dayMillis = 24 * 60 * 60 * 1000; // one day
	
private static boolean isDailyTipDue() {
  if (!RecentChanges.hasRunOnce()) {
    return false;
  }
  if (!AppPreferences.isDailyTipsEnabled()) {
    return false;
  }
  
  // With no saved time, the default is now, so the first check is due at once. The next is due
  // dayMillis times the multiplier later, e.g. 2 × 86,400,000 ms.
  long nextTipAfter = AppPreferences.getLong("DailyTipsTimeToWaitInMillis", System.currentTimeMillis());
  int multiplier = AppPreferences.getInt("DailyTipsTimeToWaitMultiplier", 1);
  if (System.currentTimeMillis() + 1 > nextTipAfter) {
    // The timer advances before the tip is built, even when createNextTip then returns null.
    AppPreferences.putLong("DailyTipsTimeToWaitInMillis", System.currentTimeMillis() + (dayMillis * multiplier));
    return true;
  } else {
    return false;
  }
}

public static void maybeShowDailyTip() {
  showDailyTip(false);
}

public static void showDailyTip(boolean ignoreTimer) {
  if (!ignoreTimer && !isDailyTipDue()) return;
  
  DailyTip tip = DailyTip.createNextTip();
  if (tip == null) {
    return;
  }
  showTipOnUiThread("DAILY TIP - " + tip.title, tip.message, tip.iconRes);
}

static void showTipDialog(String title, String tipText, int drawableId) {
  // The activity is looked up again when the dialog is built, not when the post was made.
  AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(AppContext.getCurrentActivity());
  
  dlgBuilder.setTitle(title);
  dlgBuilder.setMessage(tipText);

  dlgBuilder.setCancelable(true).setPositiveButton("Ok", new DismissDialogClickListener());

  dlgBuilder.setNegativeButton("Don't show Tips", new DisableTipsClickListener());
  
  if (-1 != drawableId) {
    dlgBuilder.setIcon(drawableId);
  }
  
  AlertDialog alert = dlgBuilder.create();
  
  try {
    // An exception from show is ignored; the index and timer have already moved on.
    alert.show();
  } catch (Exception ignored) {
  }
}

private static void showTipOnUiThread(String title, String tipText, int drawableId) {
  Activity activity = AppContext.getCurrentActivity();
  activity.runOnUiThread(new TipDialogRunnable(title, tipText, drawableId));
}
	
}
