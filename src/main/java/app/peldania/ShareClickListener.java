/*
 * Handles a tap on the share control: logs an analytics event, then has the word-of-the-day screen
 * share its word.
 */
package app.peldania;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

class ShareClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;

  ShareClickListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    AnalyticsManager.logEvent("wotd-share");
    screen.shareWord();
  }
}
