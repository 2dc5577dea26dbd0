package com.cy.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

/**
 * Base of BaseFragmentActivity: keeps the device's last known location, refreshed after each
 * device registration.
 */
public abstract class LocationFragmentActivity extends FragmentActivity {

	/**
	 * The newest last-known fix from the network or GPS provider; null until one is known.
	 */
	private Location location;

	/**
	 * Asks LocationManager for the last known network and GPS fixes and keeps the newer one. No
	 * fix is requested, so this never waits or wakes the GPS. Without location permission or
	 * provider the current value stays.
	 */
	protected void loadLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		Location best = null;
		// Network is asked first; when both fixes have the same time, the strict comparison below
		// keeps the network fix.
		String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
		for (String provider : providers) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException e) {
				// no location permission
			} catch (IllegalArgumentException e) {
				// the device has no such provider
			}
		}
		// A lookup that finds nothing never clears the stored location; the old value stays until
		// some fix is found.
		if (best != null) {
			location = best;
		}
	}
}
