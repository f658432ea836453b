/*
 * Handles a tap on the date: logs an analytics event, then asks the word-of-the-day screen to open
 * its date picker.
 */
package app.peldania;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

class DateClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;

  DateClickListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    AnalyticsManager.logEvent("wotd-date");
    screen.showDatePicker();
  }
}
