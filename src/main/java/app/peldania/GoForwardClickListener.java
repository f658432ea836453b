package app.peldania;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

/**
 * Logs the tap and moves the screen to the next day. The usage count is scheduled only after the
 * day has changed.
 */
class GoForwardClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;

  GoForwardClickListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    AnalyticsManager.logEvent("wotd-go-forward");
    screen.nextDay();
    screen.scheduleUsageCount();
  }
}
