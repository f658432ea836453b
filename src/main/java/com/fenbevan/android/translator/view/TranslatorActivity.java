/*
 * Hosts the translator screen and takes text shared from other apps or picked from the
 * text-selection menu. On each resume it reads that text from the current intent and blanks it. It
 * then hands the text to a translator fragment that is already set up, or adds a new fragment and
 * starts polling for the ad container. It registers itself as the app's current activity and
 * releases languages and speech engines when destroyed.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevan.ads.AdHandler;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import app.peldania.WordOfTheDayFragment;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class TranslatorActivity extends Activity {

    /**
     * Created on the first showAd and kept for later calls.
     */
    AdHandler adManager;
    /**
     * Null until showAd runs; AdViewAttachRunnable cancels this task once the container is found.
     */
    ScheduledFuture<?> adRefreshTask = null;
/*************************************************************************************
* Override Methods
*************************************************************************************/
@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Set here and again in onResume, since DailyTipHelper and OcrController build dialogs and
  // intents from AppContext.getCurrentActivity().
  AppContext.setCurrentActivity(this);
  
  AnalyticsManager.logActivityCreated("translatorActivity");
}

@Override
protected void onDestroy() {
  super.onDestroy();
  Entry.clearLanguagesMap();
  TtsManager.releaseAll();
  AnalyticsManager.logErrorText("onDestroy", "TranslatorActivity");
}

@Override
protected void onNewIntent(Intent intent) {
  super.onNewIntent(intent);
  if (Logger.enabled) Logger.log("### TranslatorActivity: onNewIntent: intent = " + intent);
  // Replaces the stored intent, so the onResume that follows reads the new text through
  // getIntent().
  setIntent(intent);
}

@Override
protected void onResume() {
  super.onResume();
  AppContext.setCurrentActivity(this);
  if (Logger.enabled) Logger.log("### TranslatorActivity: onResume");
  handleContentReceived(getIntent());
  AppContext.enabled = true;
  AnalyticsManager.logErrorText("onResume", "translatorActivity");
}

/*************************************************************************************
* Ad Handling
*************************************************************************************/
private void showAd() {
  if (Logger.enabled) Logger.log("### TranslatorActivity: showAd: adHandler = " + adManager);
  if (adManager == null) {
    adManager = AdHandler.newInstance();
  }
  // polls until the ad container is available, then attaches the ad and cancels itself
  Runnable adFetchRunnable = () -> {
    try {
      // The activity is looked up at each tick, so after a screen switch the container is searched
      // for in the newly current activity.
      Activity activity = AppContext.getCurrentActivity();
      activity.runOnUiThread(new AdViewAttachRunnable(this, activity));
    } catch (Exception e) {
      // The exception is caught so it does not end the fixed-rate schedule; the next tick still
      // runs.
      if (Logger.enabled) Logger.logException(e);
    }
  };
  // First tick after 200 ms, then one every 200 ms until cancelled.
  adRefreshTask = Utilities.scheduler.scheduleAtFixedRate(adFetchRunnable, 200, 200,
      TimeUnit.MILLISECONDS);
}

/*************************************************************************************
* Other Methods
*************************************************************************************/
private void handleContentReceived(Intent intent) {
  String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
  // Reads from getIntent() rather than the parameter; in the only call, from onResume, they are
  // the same object.
  CharSequence textFromProcessText = getIntent()
      .getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);

  if (Logger.enabled) Logger.log("### TranslatorActivity: handleContentReceived: text = " +
          sharedText + ", textFromProcessText = " + textFromProcessText);

  // When both extras are blank, a resume changes nothing.
  if (Utilities.isBlank(sharedText) && Utilities.isBlank(textFromProcessText)) {
    return;
  }
  // Blanks the shared and the selected text so a later resume with the same intent does not open
  // another fragment for it.
  intent.putExtra(Intent.EXTRA_TEXT, "");
  intent.removeExtra(Intent.EXTRA_PROCESS_TEXT);
  WordOfTheDayFragment.needsRefresh = false;

  TranslatorFragment.receivedText = sharedText;
  String eventType = "translate-from-other-app";
  // Shared text wins when both are present; the selected text is used only when the shared text is
  // blank.
  if (Utilities.isBlank(sharedText)) {
    TranslatorFragment.receivedText = String.valueOf(textFromProcessText);
    eventType = "translate-from-context-menu";
  }
  String text = TranslatorFragment.receivedText;
  // Text arriving while the translator is already shown (onNewIntent) is translated there.
  TranslatorFragment shown = (TranslatorFragment) getFragmentManager().findFragmentByTag("translate");
  // A fragment that exists but is not set up gets no call; the text is left in the static
  // receivedText, and no second fragment or ad poll starts.
  if (shown != null && shown.initDone) {
    TranslatorFragment.receivedText = null;
    shown.translateText(text);
  } else if (shown == null) {
    // Added under the 'translate' tag that the lookup above uses on later resumes; ad polling
    // starts only with a new fragment.
    getFragmentManager().beginTransaction().add(
            android.R.id.content, new TranslatorFragment(), "translate"
    ).disallowAddToBackStack().commit();

    showAd();
  }
  
  // Logged for every received text, whichever branch handled it.
  AnalyticsManager.params.clear();  
  AnalyticsManager.params.put("receivedText", text);
  AnalyticsManager.logEventWithParams(eventType, AnalyticsManager.params);
}

}
