// Stand-in for Google Maps Android API v2's GoogleMap so the app's code runs here; it draws no
// map. It keeps the markers and listeners, and its SupportMapFragment shows the markers as plain
// views and the info window of a tapped marker.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final SupportMapFragment fragment;
	/** The callback still to be told that the map is loaded; null once told. */
	OnMapLoadedCallback pendingMapLoaded;
	OnInfoWindowClickListener infoWindowClickListener;
	InfoWindowAdapter infoWindowAdapter;
	/** Where the camera was last sent; nothing is drawn from it. */
	CameraPosition cameraPosition;

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The callback runs once, on the main thread, after the fragment's view is up.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		pendingMapLoaded = callback;
		fragment.postMapLoaded();
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		fragment.addMarker(marker, options);
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
		// Only records the position, whereas the real map moves its camera there with an
		// animation.
		cameraPosition = update.position;
	}
}
