// Stand-in for Google Play services' LatLng, which Maven Central does not serve: just the
// members that Infosrefuges uses. toString() gives "lat/lng: (LAT,LNG)", the form that
// Infosrefuges.recupChemin parses back and NoMapForge.enregistreChemin writes.
package com.google.android.gms.maps.model;

/**
 * Unlike Play services, which clamps latitude and wraps longitude, this stub keeps both as given.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
