/*
 * Main-thread step that redraws the loading task's screen with the current word.
 */
package app.peldania;

class RepostWordTask implements Runnable {
  final LoadWordTask task;

  RepostWordTask(LoadWordTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.screen.displayWord();
  }
}
