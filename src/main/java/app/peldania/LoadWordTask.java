package app.peldania;

import com.fenbevan.utils.Utilities;

/**
 * Keeps the current word if one is set, otherwise reads the cached word for today plus dayOffset.
 * If nothing is cached, nothing is shown now and the fetched word arrives through
 * screen.wordLoader.
 */
class LoadWordTask implements Runnable {
  final WotdScreen screen;

  LoadWordTask(WotdScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    if (WotdScreen.currentWord == null) {
      WotdScreen.currentWord = WordManager.getWord(Utilities.getDateAfterDays(WotdScreen.dayOffset), screen.wordLoader);
    }
    if (WotdScreen.currentWord == null) return;
    Utilities.mainHandler.postDelayed(new RepostWordTask(this), 1);
  }
}
