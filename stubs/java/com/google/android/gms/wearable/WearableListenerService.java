// Stand-in for Play services' WearableListenerService (not rebuilt): the service a device's app
// declares to receive messages. The in-process link (WearableLink) creates it and calls
// onMessageReceived on the main thread.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    /** The action a listener service declares in the manifest. */
    public static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    void attachTo(Context base) {
        attachBaseContext(base);
    }

    /**
     * This always returns null, whereas Play services' version returns its listener binder for the
     * wearable actions.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
