/*
 * Forwards every click on its view to the screen's sendErrorReport. The screen is fixed when the
 * listener is built.
 */
package app.peldania;

import android.view.View;

/**
 * A click asks the screen to send an error report. Nothing else happens here.
 */
class ReportErrorClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;

  ReportErrorClickListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    screen.sendErrorReport();
  }
}
