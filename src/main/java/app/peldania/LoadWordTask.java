/*
 * Worker that fills the shared current word for the screen's day offset, looking it up only when
 * none is held, then posts a redraw to the main thread.
 */
package app.peldania;

import com.fenbevan.utils.Utilities;

class LoadWordTask implements Runnable {
  final WordOfTheDayFragment screen;

  LoadWordTask(WordOfTheDayFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    if (WordOfTheDayFragment.currentWord == null) {
      WordOfTheDayFragment.currentWord = WordManager.getWord(Utilities.getDateAfterDays(WordOfTheDayFragment.dayOffset), screen.wordLoader);
    }
    // With nothing cached nothing is drawn here; a background fetch, if started, delivers through
    // screen.wordLoader.
    if (WordOfTheDayFragment.currentWord == null) return;
    Utilities.mainHandler.postDelayed(new RepostWordTask(this), 1);
  }
}
