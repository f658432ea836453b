/*
 * A value holder for one speak button. SpeakTask later reads all four fields from it, so they are
 * final and set once. The constructor takes text before language, unlike the field order.
 */
package app.peldania;

import android.view.View;

import com.fenbevan.utils.Utilities;

/**
 * A click only queues a SpeakTask on Utilities.scheduler, so speech starts off the click
 * handler.
 */
class ListenClickListener implements View.OnClickListener {
  final WordOfTheDayFragment screen;
  final String eventName;
  final String language;
  final String text;

  ListenClickListener(WordOfTheDayFragment screen, String eventName, String text, String language) {
    this.screen = screen;
    this.eventName = eventName;
    this.text = text;
    this.language = language;
  }

  @Override
  public void onClick(View view) {
    Utilities.scheduler.submit(new SpeakTask(this));
  }
}
