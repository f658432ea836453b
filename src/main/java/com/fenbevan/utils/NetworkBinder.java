/*
 * Network callback that NetworkUtils registers for a cellular network with internet capability.
 * When a matching network appears, it becomes the process default for new connections: below API
 * 23 through the static setProcessDefaultNetwork, from 23 on through bindProcessToNetwork. An
 * IllegalStateException from either call is ignored.
 */
package com.fenbevan.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

// Binds the whole process to the network once it becomes available.
final class NetworkBinder extends ConnectivityManager.NetworkCallback {
    final ConnectivityManager connectivityManager;

    NetworkBinder(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                ConnectivityManager.setProcessDefaultNetwork(network);
            } else {
                this.connectivityManager.bindProcessToNetwork(network);
            }
        } catch (IllegalStateException e) {
        }
    }
}
