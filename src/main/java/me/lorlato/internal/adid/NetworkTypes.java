package me.lorlato.internal.adid;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the type of the active network.
 */
public class NetworkTypes {
    /**
     * Retrieves the network type
     *
     * @param connectivityManager used to read the active network info
     *
     * @return the subtype name for mobile, the type name for wifi, "unknown" otherwise,
     *         or null when there is no active network
     */
    public static String getNetworkType(ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Callers must handle null, which means there is no active network.
        if (info == null) {
            return null;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return info.getSubtypeName();
            case ConnectivityManager.TYPE_WIFI:
                return info.getTypeName();
            default:
                // Every type other than mobile and wifi, such as ethernet or bluetooth, is
                // reported as "unknown".
                return "unknown";
        }
    }
}
