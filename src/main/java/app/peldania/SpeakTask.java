/*
 * Runs one speak request queued by ListenClickListener. It logs the listener's event, shows the
 * working toast using the screen's string, then passes the text and language to SpeechPlayer, in
 * that order.
 */
package app.peldania;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.tts.SpeechPlayer;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.ToastHelper;

/**
 * Runs on the scheduler, not on the click handler. It reads every value from the listener that
 * queued it, then shows a toast and speaks the text.
 */
class SpeakTask implements Runnable {
  final ListenClickListener listener;

  SpeakTask(ListenClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    AnalyticsManager.logEvent(listener.eventName);
    ToastHelper.showToast(listener.screen.getString(R.string.translator_working));
    SpeechPlayer.speak(listener.text, listener.language);
  }
}
