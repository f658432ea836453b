/*
 * Reports on connectivity: whether an active network exists, whether a probe download through
 * HttpManager succeeds, and network details written into AnalyticsManager's shared params.
 * checkInternetAvailable is the entry point. When the probe returns no body, it calls
 * reportNetworkStatus, which registers a callback to bind the process to cellular, probes again
 * and logs a "network" event. Every method reaches the ConnectivityManager through
 * AppContext.getAppContext, so setAppContext must have run first.
 */
package com.fenbevan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class NetworkUtils {
    /**
     * Writes into the shared map without clearing it, so callers clear it first when they want
     * only these entries. With no active network, only "network_type" is set.
     */
    public static void logNetworkState() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo == null) {
            AnalyticsManager.params.put("network_type", "null networkInfo");
            return;
        }
        AnalyticsManager.params.put("network_type", networkInfo.getType() + " " + networkInfo.getSubtype());
        AnalyticsManager.params.put("network_state_details", "reason=" + networkInfo.getReason() + ", extra=" + networkInfo.getExtraInfo() + ", typeName = " + networkInfo.getTypeName() + ", subtypeName=" + networkInfo.getSubtypeName() + ", state=" + networkInfo.getState() + ", detailedState=" + networkInfo.getDetailedState());
    }

    @SuppressLint("MissingPermission")
    private static void requestNetworkCallback(@NonNull int[] capabilities, @NonNull int[] transportTypes) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            builder.addCapability(capability);
        }
        for (int transportType : transportTypes) {
            builder.addTransportType(transportType);
        }
        ConnectivityManager connectivityManager = getConnectivityManager();
        connectivityManager.registerNetworkCallback(builder.build(), new NetworkBinder(connectivityManager));
    }

    /**
     * Returns false only when no connected network is active or the probe fails with a socket,
     * timeout, unknown-host or SSL exception. A null body, a redirect or any other IOException
     * still returns true. A null body triggers reportNetworkStatus, a redirect shows the redirect
     * view, and any other IOException is logged as an "exception" event.
     */
    public static boolean checkInternetAvailable() {
        try {
            if (!isNetworkAvailable()) {
                return false;
            }
            // The probe URL goes through serviceUrl, so a "serviceHost" setting sends it to
            // another server.
            String body = HttpManager.getBody(AppPreferences.serviceUrl("https://translate.google.com/favicon.ico"));
            boolean isReachable = body != null;
            if (Logger.enabled) {
                Logger.log("### Connectivity: checkInternetAvailable: isReachable = " + isReachable);
            }
            if (!isReachable) {
                reportNetworkStatus();
            }
            return true;
        } catch (SocketException | ConnectTimeoutException | UnknownHostException | SocketTimeoutException | SSLException e) {
            return false;
        } catch (HttpManager.RedirectException ex) {
            if (Logger.enabled) {
                Logger.logException(ex);
            }
            if (Logger.enabled) {
                Logger.log("### Connectivity: exception");
            }
            // NoOpAction supplies a completion callback that does nothing.
            HttpManager.showInternetRedirectView(ex.url.toString(), new NoOpAction());
            return true;
        } catch (IOException e1) {
            // Clears the shared params map before logging, because keepParams is false.
            AnalyticsManager.logErrorWithException("exception", null, e1);
            return true;
        }
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo() {
        return getConnectivityManager().getActiveNetworkInfo();
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Exceptions from the second probe propagate into checkInternetAvailable's catches, so a
     * socket failure here makes it return false.
     */
    private static void reportNetworkStatus() throws IOException {
        // Only one network is active, so this goes on when it is Wi-Fi or cellular.
        if (!isWifiConnected() && !isCellularConnected()) {
            return;
        }
        // Registers the cellular callback before probing again; the probe result is logged, not
        // returned.
        requestValidatedCellular();
        boolean isReachable = HttpManager.getBody(AppPreferences.serviceUrl("https://translate.google.com/favicon.ico")) != null;
        // Clearing drops any params that other code had queued in the shared map before this
        // event.
        AnalyticsManager.params.clear();
        logNetworkState();
        AnalyticsManager.params.put("isReachable", "" + isReachable);
        AnalyticsManager.logEventWithParams("network", AnalyticsManager.params);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // Both checks must hold; a network that is available but not connected counts as no
        // network.
        return info != null && info.isAvailable() && info.isConnected();
    }

    private static boolean isCellularConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void requestValidatedCellular() {
        // Asks for any cellular network with internet capability; NetworkBinder binds the process
        // to it when it appears.
        requestNetworkCallback(new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET}, new int[]{NetworkCapabilities.TRANSPORT_CELLULAR});
    }
}
