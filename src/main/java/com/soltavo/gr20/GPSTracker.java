/*
 * Registers for location updates on each of the GPS and network providers that is enabled when it
 * is built. It seeds its position from the last known fix of the first of these providers that has
 * one, then replaces that position with every update either provider sends. Callers check
 * canGetLocation(), read latitude and longitude, and call stopUsingGPS() to end the updates.
 */
package com.soltavo.gr20;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Current position from the GPS or the network provider, kept up to date while it listens.
 */
public class GPSTracker implements LocationListener {
	/**
	 * Passed as the minimum time in milliseconds and the minimum distance in metres between
	 * updates.
	 */
	private static final long MIN_TIME = 1000;
	private static final float MIN_DISTANCE = 1;
	private LocationManager locationManager;
	/**
	 * Becomes true as soon as one provider is enabled, and stays false when neither is.
	 */
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
				// Only the first non-null last known fix is kept, and GPS is checked first, so a
				// GPS fix wins over a network one.
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		// Gives 0 until a fix has been seen; the same holds for the longitude.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location loc) {
		// Each update replaces the position, whichever provider sent it.
		location = loc;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
