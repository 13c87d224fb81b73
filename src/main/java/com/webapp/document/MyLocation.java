package com.webapp.document;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Listens on the enabled location providers (GPS, network) and hands the first fix to a
 * LocationResult. Subclasses say in locationClick when getLocation starts.
 */
public abstract class MyLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	private LocationManager manager;
	private LocationResult locationResult;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			closeListeners();
			locationResult.gotLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public abstract void locationClick();

	/**
	 * Starts listening. The fix is delivered on the given looper, or on the calling thread's when
	 * it is null.
	 */
	public void getLocation(Context context, LocationResult result, Looper looper) {
		locationResult = result;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.isProviderEnabled(provider)) {
				manager.requestLocationUpdates(provider, 0, 0, listener, looper);
			}
		}
	}

	public void closeListeners() {
		if (manager != null) {
			manager.removeUpdates(listener);
		}
	}
}
