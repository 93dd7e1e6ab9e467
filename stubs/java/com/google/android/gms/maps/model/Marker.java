// Stand-in for Google Maps Android API v2's Marker so the app's code runs here.
package com.google.android.gms.maps.model;

public class Marker {

	final String title;
	final String snippet;

	/**
	 * Stand-in only: made by GoogleMap.addMarker.
	 */
	public Marker(MarkerOptions options) {
		title = options.title;
		snippet = options.snippet;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
