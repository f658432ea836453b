/*
 * Click handler that logs the 'listenSource' analytics event, then calls the fragment's
 * listenInput.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

class ListenSourceClickListener implements View.OnClickListener {

final TranslatorFragment fragment;

ListenSourceClickListener(TranslatorFragment fragment) {
  this.fragment = fragment;
}

@Override
public void onClick(View v) {
  AnalyticsManager.logEvent("listenSource");
  fragment.listenInput();
}
}
