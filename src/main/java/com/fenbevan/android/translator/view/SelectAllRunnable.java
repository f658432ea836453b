/*
 * Runs after the long press through post: selects the whole source text, then performs another
 * long click on the same view.
 */
package com.fenbevan.android.translator.view;

import android.text.Selection;

class SelectAllRunnable implements Runnable {

final SelectAllLongClickListener listener;

SelectAllRunnable(SelectAllLongClickListener longClickListener) {
  this.listener = longClickListener;
}

@Override
public void run() {
  Selection.selectAll(listener.fragment.sourceText.getText());
  listener.fragment.sourceText.performLongClick();
}
}
