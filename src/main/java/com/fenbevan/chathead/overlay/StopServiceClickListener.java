/*
 * Click listener that stops CustomFloatingViewService through the activity hosting the given
 * fragment.
 */
package com.fenbevan.chathead.overlay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenbevan.chathead.service.CustomFloatingViewService;

class StopServiceClickListener implements View.OnClickListener{
	final DeleteActionFragment fragment;

	StopServiceClickListener(DeleteActionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Resolved at click time, not at construction, so it uses the activity the fragment is
		// attached to at that moment.
		final Activity activity = fragment.getActivity();
		activity.stopService(new Intent(activity, CustomFloatingViewService.class));
	}
	
}
