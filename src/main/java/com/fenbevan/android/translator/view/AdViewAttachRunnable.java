/*
 * Runs on the UI thread at each tick of TranslatorActivity's ad polling task. Once the ad
 * container is found in the host activity's content view, it is made visible and handed to the ad
 * handler, and the polling task is cancelled.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.Logger;

class AdViewAttachRunnable implements Runnable {

final Activity hostActivity;
final TranslatorActivity adActivityHolder;

AdViewAttachRunnable(TranslatorActivity activity, Activity hostActivity) {
  this.adActivityHolder = activity;
  this.hostActivity = hostActivity;
}

@Override
public void run() {
  if (Logger.enabled) Logger.log("### TranslatorActivity: showAd: going to fetch ad");

  ViewGroup rootView = (ViewGroup) hostActivity.findViewById(android.R.id.content);
  ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.adview_translator);
  // Before the container has been inflated, nothing happens and the next tick tries again.
  if (layout != null) {
    layout.setVisibility(View.VISIBLE);
    adActivityHolder.adManager.attachAds(layout);
    adActivityHolder.adRefreshTask.cancel(false);
  }
}
}
