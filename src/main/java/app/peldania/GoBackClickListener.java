package app.peldania;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

/**
 * Logs the tap and moves the screen to the previous day. The usage count is scheduled only after
 * the day has changed.
 */
class GoBackClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;

  GoBackClickListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    AnalyticsManager.logEvent("wotd-go-back");
    screen.previousDay();
    screen.scheduleUsageCount();
  }
}
