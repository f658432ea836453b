package com.fenbevan.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Helpers for the device's last known location.
 */

public abstract class LocationUtils {

    /**
     * Returns at most one address, or null when location is null, geocoding fails or no match
     * exists (get(0) then throws and is caught).
     */
    private static Address findAddress(Location location) {
        if (location == null) return null;
        try {
            Activity activity = AppContext.getCurrentActivity();
            Geocoder geo = new Geocoder(activity, Locale.getDefault());
            List<Address> addresses =
                    geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses.get(0);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns a readable location string for the last known location.
     */
    public static String getLocationString() {
        try {
            // With no known location, the latitude call below throws and the result is an empty
            // string.
            Location location = getLastKnownLocation();
            Address address = findAddress(location);
            if (address == null) {
                // Without an address, falls back to "latitude longitude" in decimal degrees.
                return location.getLatitude() + " " + location.getLongitude();
            }
            // A geocoder that gives the whole address on line 0 has no lines 1 and 2.
            if (address.getMaxAddressLineIndex() < 1) return address.getAddressLine(0);
            return address.getAddressLine(1) + " " + address.getAddressLine(2);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns the last known location (may be null if not available).
     */
    public static Location getLastKnownLocation() {
        try {
            Activity activity = AppContext.getCurrentActivity();
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Uses the network provider only; a missing permission or service ends in the catch
            // and returns null.
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
            return null;
        }
    }
}
