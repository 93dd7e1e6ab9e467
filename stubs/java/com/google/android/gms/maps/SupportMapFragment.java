// Stand-in for Google Maps Android API v2's SupportMapFragment so the app's code runs here; it
// draws no map. Its view is a FrameLayout listing the markers as plain views (the marker's icon,
// or its title when it has none), each with the marker's title as content description and the
// Marker as tag. Tapping one shows the InfoWindowAdapter's window in a frame described
// INFO_WINDOW; tapping that calls the OnInfoWindowClickListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	/** Content description of the frame that holds the open info window. */
	public static final String INFO_WINDOW = "info window";

	final GoogleMap map = new GoogleMap(this);
	final Handler handler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	final List<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	LinearLayout markerList;
	FrameLayout infoWindow;
	Marker infoWindowMarker;
	boolean viewUp = false;

	/**
	 * Available at once, also before the view is made.
	 */
	public GoogleMap getMap() {
		// The real fragment can return null here until its map is ready.
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		FrameLayout frame = new FrameLayout(context);

		ScrollView scroll = new ScrollView(context);
		markerList = new LinearLayout(context);
		markerList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(markerList);
		frame.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		infoWindow = new FrameLayout(context);
		infoWindow.setContentDescription(INFO_WINDOW);
		infoWindow.setVisibility(View.GONE);
		infoWindow.setOnClickListener(infoWindowClick);
		frame.addView(infoWindow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		for (int i = 0; i < markers.size(); i++)
			addMarkerView(markers.get(i), icons.get(i));
		return frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewUp = true;
		postMapLoaded();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewUp = false;
		markerList = null;
		infoWindow = null;
		infoWindowMarker = null;
	}

	/**
	 * Tells a pending map-loaded callback, later on the main thread, if the view is up.
	 */
	void postMapLoaded() {
		if (!viewUp)
			return;
		handler.post(new Runnable() {

			@Override
			public void run() {
				GoogleMap.OnMapLoadedCallback callback = map.pendingMapLoaded;
				if (!viewUp || callback == null)
					return;
				map.pendingMapLoaded = null;
				callback.onMapLoaded();
			}
		});
	}

	void addMarker(Marker marker, MarkerOptions options) {
		markers.add(marker);
		icons.add(options.getIcon());
		if (markerList != null)
			addMarkerView(marker, options.getIcon());
	}

	void addMarkerView(final Marker marker, BitmapDescriptor icon) {
		View view;
		if (icon != null) {
			ImageView image = new ImageView(markerList.getContext());
			icon.applyTo(image);
			view = image;
		} else {
			TextView text = new TextView(markerList.getContext());
			text.setText(marker.getTitle());
			view = text;
		}
		view.setContentDescription(marker.getTitle());
		view.setTag(marker);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A marker tap always opens the window here, whereas the real map first lets an
				// OnMarkerClickListener consume the tap, which this stub has none of.
				showInfoWindow(marker);
			}
		});
		markerList.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the adapter's whole window for the marker, as MyInfoWindowAdapter builds it.
	 */
	void showInfoWindow(Marker marker) {
		if (infoWindow == null || map.infoWindowAdapter == null)
			return;
		// A null window is not handled here, whereas the real map then asks getInfoContents and
		// falls back to its default window.
		View window = map.infoWindowAdapter.getInfoWindow(marker);
		// An adapter may hand back the same view for every marker.
		if (window.getParent() instanceof ViewGroup)
			((ViewGroup) window.getParent()).removeView(window);
		window.setOnClickListener(infoWindowClick);
		infoWindowMarker = marker;
		infoWindow.removeAllViews();
		infoWindow.addView(window);
		infoWindow.setVisibility(View.VISIBLE);
	}

	/** A tap anywhere on the open window, as the SDK renders it as one picture. */
	final View.OnClickListener infoWindowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (infoWindowMarker != null && map.infoWindowClickListener != null)
				map.infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
		}
	};
}
