/*
 * Posted to the main thread when a fetched word arrives; stores it as the screen's shared current
 * word, then redraws.
 */
package app.peldania;

class ApplyWordTask implements Runnable {
  final WordReadyListener listener;
  final WordOfDay word;

  ApplyWordTask(WordReadyListener listener, WordOfDay word) {
    this.listener = listener;
    this.word = word;
  }

  @Override
  public void run() {
    WordOfTheDayFragment.currentWord = word;
    listener.screen.displayWord();
  }
}
