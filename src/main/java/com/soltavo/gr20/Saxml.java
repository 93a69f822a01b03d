/*
 * Collects the lat and lon attributes of every trkpt element into a list of Locations, one for
 * each point, as the SAX parser reports start tags.
 */
package com.soltavo.gr20;

import android.location.Location;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for GPX files: each trkpt becomes a Location, in file order.
 */
public class Saxml extends DefaultHandler {
	private List<Location> locationList = new ArrayList<Location>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Compares localName and not qName, so the parser must report local names; a missing or
		// non-numeric lat or lon makes parseDouble throw.
		if (localName.equals("trkpt")) {
			Location location = new Location("gpx");
			location.setLatitude(Double.parseDouble(attributes.getValue("lat")));
			location.setLongitude(Double.parseDouble(attributes.getValue("lon")));
			locationList.add(location);
		}
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public List<Location> getLocationList() {
		return locationList;
	}
}
