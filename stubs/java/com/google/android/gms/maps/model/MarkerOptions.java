// Stand-in for Google Maps Android API v2's MarkerOptions so the app's code runs here. Flat and
// the info-window anchor are accepted and have no effect, since no map is drawn.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions flat(boolean flat) {
		return this;
	}

	public MarkerOptions infoWindowAnchor(float u, float v) {
		return this;
	}

	/**
	 * Used by the stand-in's SupportMapFragment to draw the marker.
	 */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}
