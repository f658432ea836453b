/*
 * Keeps the event name, button, language and text fixed from construction. On a long press, the
 * event is logged first, then the button, language and text go to
 * TtsManager.showVoiceSettingsAsync.
 */
package app.peldania;

import android.view.View;
import android.widget.Button;

import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;

/**
 * A long press logs the event and opens voice settings for the given language and text.
 */
class ListenLongClickListener implements View.OnLongClickListener {
  final String eventName;
  final Button button;
  final String language;
  final String text;

  ListenLongClickListener(WordOfTheDayFragment screen, String eventName, Button button, String language, String text) {
    this.eventName = eventName;
    this.button = button;
    this.language= language;
    this.text = text;
  }

  @Override
  public boolean onLongClick(View view) {
    // The event is logged before the settings call, so it is recorded even if that call throws.
    AnalyticsManager.logEvent(eventName);
    TtsManager.showVoiceSettingsAsync(button, language, text);
    // Returning false leaves the long press unconsumed, so the view may still deliver a click
    // afterwards.
    return false;
  }
}
