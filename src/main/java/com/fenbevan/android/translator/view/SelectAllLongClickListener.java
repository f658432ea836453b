/*
 * On a long press of the source text, posts a SelectAllRunnable to that view and returns false, so
 * the press is not consumed here.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

class SelectAllLongClickListener implements View.OnLongClickListener {

final TranslatorFragment fragment;

SelectAllLongClickListener(TranslatorFragment fragment) {
  this.fragment = fragment;
}

@Override
public boolean onLongClick(View v) {
  fragment.sourceText.post(new SelectAllRunnable(this));
  return false;
}
}
