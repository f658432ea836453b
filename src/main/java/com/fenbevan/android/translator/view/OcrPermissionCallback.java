/*
 * Carries the language pair and the mode from OcrController.requestPermissionsThenLaunch to the
 * permission result. Whether the permissions were already held or have just been granted, it
 * launches the capture screen, then logs the mode's event with the stored usage count and the
 * language pair. A denial, temporary or permanent, is only written to the log.
 */
package com.fenbevan.android.translator.view;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

final class OcrPermissionCallback implements PermissionUtils.PermissionCallback {

final String fromLang;
final String toLang;
final boolean isFinger;
final String usageKey;
final String eventName;

OcrPermissionCallback(String fromLang, String toLang, boolean isFinger,
      String usageKey, String eventName) {
  
  this.fromLang = fromLang;
  this.toLang = toLang;
  this.isFinger = isFinger;
  this.usageKey = usageKey;
  this.eventName = eventName;
}

@Override
public void hasPermissions() {
  if (Logger.enabled) Logger.log("##### OcrManager: hasPermissions");

  // The launch comes first, so an exception there skips the analytics event.
  OcrController.launchCaptureActivity(fromLang, toLang,	isFinger);
  AnalyticsManager.params.clear();
  // In camera mode this is the count that OcrController's translator raises for each text, read
  // before this launch translates anything.
  int count = AppPreferences.getInt(usageKey, 0);
  AnalyticsManager.params.put("usageCount", "" + count);
  AnalyticsManager.params.put("lang", fromLang + " to " + toLang);
  AnalyticsManager.logEventWithParams(eventName, AnalyticsManager.params);
}

@Override
public void onPermissionDenied(boolean permanentlyDenied) {
  if (Logger.enabled) Logger.log("##### OcrManager: onPermissionDenied: permanentlyDenied = " + 
      permanentlyDenied);
}

@Override
public void onPermissionGranted() {
  if (Logger.enabled) Logger.log("##### OcrManager: onPermissionGranted");

  // Same steps as hasPermissions, for a grant that arrives after the prompt.
  OcrController.launchCaptureActivity(fromLang, toLang, isFinger);
  AnalyticsManager.params.clear();
  int count = AppPreferences.getInt(usageKey, 0);
  AnalyticsManager.params.put("usageCount", "" + count);
  AnalyticsManager.params.put("lang", fromLang + " to " + toLang);
  AnalyticsManager.logEventWithParams(eventName, AnalyticsManager.params);
}

}
