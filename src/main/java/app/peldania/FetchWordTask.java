package app.peldania;

import com.fenbevan.utils.HttpManager;

/**
 * Background job that downloads, stores and delivers the word for one date through
 * WordManager.fetchWordJson; a redirect exception is swallowed, so the task ends quietly.
 */
final class FetchWordTask implements Runnable {
  final String date;
  final WordListener listener;

  FetchWordTask(String date, WordListener listener) {
    this.date = date;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      WordManager.fetchWordJson(date, listener);
    } catch (HttpManager.RedirectException ex) {
      // redirects are ignored
    }
  }
}
