package app.peldania;

import android.view.View;

/**
 * A click asks the screen to send an error report. Nothing else happens here.
 */
class ShowWordClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;

  ShowWordClickListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    screen.sendErrorReport();
  }
}
