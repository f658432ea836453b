/*
 * Runnable that moves to the current activity's UI thread and runs an AdRestartTask there for the
 * same AdHandler.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.AppContext;

class AdRestartScheduler implements Runnable {
	final AdHandler owner;

	AdRestartScheduler(AdHandler owner) {
		this.owner = owner;
	}

	public void run() {
		AppContext.getCurrentActivity().runOnUiThread(new AdRestartTask(this));
	}
}
