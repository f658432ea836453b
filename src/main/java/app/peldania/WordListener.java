/*
 * Callback for a word that has been downloaded and saved; fetchWordJson calls it from the
 * background fetch task's thread.
 */
package app.peldania;

public interface WordListener {
  void onWordLoaded(WordOfDay word);
}
