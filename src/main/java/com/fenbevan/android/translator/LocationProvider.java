/*
 * Returns the device's last known location from the network provider without asking for a fresh
 * fix, so the result can be null when none is cached.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationProvider {

	public static Location getLocation(Activity activity)
	{
		LocationManager locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		return locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

}
