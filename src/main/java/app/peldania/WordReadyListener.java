/*
 * Receives a fetched word on the background thread and posts ApplyWordTask to the main handler so
 * the screen updates there.
 */
package app.peldania;

import com.fenbevan.utils.Utilities;

class WordReadyListener implements WordListener {
  final WordOfTheDayFragment screen;

  WordReadyListener(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onWordLoaded(WordOfDay word) {
    Utilities.mainHandler.postDelayed(new ApplyWordTask(this, word), 1);
  }
}
