/*
 * Shows fetched restaurants in a list fragment with live name filtering, and a map icon that
 * slides the list aside to reveal map markers. On the first resume it wires up the screen and
 * starts a keyword or GPS fetch, passing itself as the RestaurantListener; OnDetailFetchedListener
 * then fills the ListView. Tapping a list row or a marker's info window stores a pipe-joined
 * restaurant string and opens DeliveryMode. The static counter restaurantFrameResume orders
 * one-time setup and one-time marker adding, and the static dataTypeListX feeds both the markers
 * and filter().
 */
package valbefen.nscript.in.restaurants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.deliveryMode.DeliveryMode;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.MyInfoWindowAdapter;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.operation.evSetters;
import valbefen.nscript.in.restaurantsAdapter.RestaurantsAdapter;

public class RestaurantFrame1 extends Fragment implements Animation.AnimationListener, RestaurantListener {

	ScrollView sv;
	public ImageView map;
	Animation anim = null;
	private String intentString;
	EditText search_restaurants;

	Intent fromFragment;
	public Bitmap markerBitmap;

	RestaurantFrame1 fragment;
	LinearLayout resMain;

	Activity act;
	AnimaxListener animaxListener;

	/**
	 * False while the list covers the screen; true while it rests shifted right with the map
	 * visible and Dragger attached to the scroll view.
	 */
	boolean slidOut = false;
	private int tmpPos = 0;
	/**
	 * Static stage counter: 0 means onResume still has to set up the screen and fetch, 1 means the
	 * next map-icon tap adds the markers, and 2 or more means the markers are already on the map.
	 */
	public static int restaurantFrameResume = 0;
	Dragger dragger = new Dragger();

	/**
	 * Static list shared by the map markers and filter(). Until a search fills it, it is null, and
	 * filter() then leaves the cards as they are.
	 */
	public static List<DataType> dataTypeListX;

	RestaurantsAdapter restAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = getActivity();

		fromFragment = act.getIntent();

		intentString = fromFragment.getStringExtra("FROM");

		// Being static, the counter may hold a value from an earlier instance, so it is reset here
		// so that this instance runs its one-time setup.
		restaurantFrameResume = 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragment = this;

		return inflater.inflate(R.layout.restaurants_list, container,
				false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setup runs only once per fragment instance, so later resumes neither refetch nor add a
		// second text watcher.
		if (restaurantFrameResume == 0) {

			FontsSetter fontSetter = new FontsSetter();
			fontSetter.chunckfive(act, act.findViewById(R.id.location_title));

			fontSetter.setTitleText(act, "Restaurants");

			Log.w("keyord*",
					"= " + intentString + ", "
							+ fromFragment.getStringExtra("KEYWORD"));
			Log.w("keyord*", "= " + fromFragment.getStringExtra("GPS_LAT")
					+ fromFragment.getStringExtra("GPS_LON"));

			ConnectionDetector cd = new ConnectionDetector(act, true);

			Log.w("network", "= " + cd.isConnectingToInternet());
			// Without a connection no fetch starts, so OnDetailFetchedListener is not triggered
			// from here and the list stays unset.
			if (cd.isConnectingToInternet()) {

				// Only a FROM value of "KEYWORD" or "GPS", in any letter case, starts a fetch. The
				// "" + prefix turns a missing extra into the text "null".
				if (intentString.equalsIgnoreCase("KEYWORD"))
					new fetchingDetails(act, ""
							+ fromFragment.getStringExtra("KEYWORD"), this);
				else if (intentString.equalsIgnoreCase("GPS"))
					new fetchingDetailsGPS(act, ""
							+ fromFragment.getStringExtra("GPS_LAT"), ""
							+ fromFragment.getStringExtra("GPS_LON"), this);

			}

			new evSetters(act);

			search_restaurants = (EditText) act
					.findViewById(R.id.search_restaurants);
			map = (ImageView) act.findViewById(R.id.map_icon_1);
			resMain = (LinearLayout) act.findViewById(R.id.res_sv);

			map.setOnClickListener(new CusListener());

			// Moving the counter to 1 makes the guard above skip this block from now on and lets
			// the first map tap add the markers.
			restaurantFrameResume++;

			sv = (ScrollView) act.findViewById(R.id.scrollView1_res);

			// Restaurants list search
			search_restaurants.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String text = search_restaurants.getText().toString()
							.trim();
					// Every keystroke filters the full dataTypeListX again using the trimmed text,
					// so deleting characters widens the result.
					filter(text);
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

		}
	}

	/**
	 * slidOut flips only after the slide ends, so it records where the list now rests.
	 */
	public void onAnimationEnd(Animation animation) {
		slidOut = !slidOut;
		layoutApp();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * A view animation moves only the drawing, not the view's bounds, so the list is given the
	 * bounds from animParams; otherwise touches would still land where it was before. The
	 * animation is then cleared so the fill-after offset is not added on top.
	 */
	void layoutApp() {
		System.out.println("layout [" + animParams.left + ","
				+ animParams.top + "," + animParams.right + ","
				+ animParams.bottom + "]");

		resMain.layout(animParams.left,
				animParams.top, animParams.right, animParams.bottom);

		resMain.clearAnimation();

	}

	/**
	 * Target bounds for the next layoutApp call, set by CusListener before each slide starts.
	 */
	static class AnimParams {
		int left, top, right, bottom;

		void init(int l, int t, int r, int b) {
			left = l;
			top = t;
			right = r;
			bottom = b;
		}
	};

	AnimParams animParams = new AnimParams();

	class CusListener implements View.OnClickListener {

		public void onClick(View v) {

			// Markers are added only on the first tap after setup, because the counter rises to 2
			// below.
			if (restaurantFrameResume == 1) {

				View markerCustom = act.getLayoutInflater().inflate(
						R.layout.map_marker_custom, null);

				TextView tv = (TextView) markerCustom
						.findViewById(R.id.marker_tv);

				double tlat, tlong;
				// Fallback coordinates are used if the first entry fails to parse; tlat and tlong
				// are not reset, so a later entry that fails to parse reuses the previous entry's
				// coordinates.
				tlat = 13.0839;
				tlong = 80.27;

				// add marker

				if (RestaurantFrame1.dataTypeListX != null) {
					for (int x = 0; x < RestaurantFrame1.dataTypeListX.size(); x++) {

						try {
							tlat = Double.parseDouble(dataTypeListX.get(x).latitude);
							tlong = Double
									.parseDouble(dataTypeListX.get(x).longitude);
						} catch (Exception e) {
							Log.w("exception" + act, "= " + e);
						}

						Log.w("lat", "= " + tlat);
						Log.w("lon", "= " + tlong);

						// One inflated view is reused: it is relabelled x+1 and rendered to a new
						// bitmap each pass, so marker numbers follow list order starting at 1.
						tv.setText("" + (x + 1));

						// The title holds name|distance|time_taken. The snippet holds
						// id|pickup|delivery|name|pic, the same form a list row click stores, and
						// the info window click hands it to DeliveryMode.
						MarkerOptions marker = new MarkerOptions()
								.position(new LatLng(tlat, tlong))
								.title(RestaurantFrame1.dataTypeListX.get(x).name
										+ "|"
										+ RestaurantFrame1.dataTypeListX.get(x).distance
										+ "|"
										+ RestaurantFrame1.dataTypeListX.get(x).time_taken)
								.snippet(
										RestaurantFrame1.dataTypeListX.get(x).id
												+ "|"
												+ RestaurantFrame1.dataTypeListX
														.get(x).pickup
												+ "|"
												+ RestaurantFrame1.dataTypeListX
														.get(x).delivery + "|"
												+ RestaurantFrame1.dataTypeListX
														.get(x).name + "|"
												+ RestaurantFrame1.dataTypeListX
														.get(x).pic);
						marker.infoWindowAnchor(0.3f, 0.3f);

						marker.icon(BitmapDescriptorFactory
								.fromBitmap(createDrawableFromView(act,
										markerCustom)));

						RestaurantsMap.supportMap.addMarker(marker);
					}

				}
				restaurantFrameResume++;

				RestaurantsMap.supportMap.setInfoWindowAdapter(new MyInfoWindowAdapter(act));

				RestaurantsMap.supportMap
						.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

							public void onInfoWindowClick(Marker marker) {

								// A marker whose first title field is "you" opens nothing when its
								// info window is tapped.
								if(!marker.getTitle().split("\\|")[0].equals("you")){
									SharedPro.setResDetails(act, marker.getSnippet().toString());

									Intent toDeliveryMode = new Intent(act, DeliveryMode.class);
									toDeliveryMode.putExtra("RES_ID", ""
											+ marker.getSnippet());
									act.startActivity(toDeliveryMode);
								}

							}
						});

			}
			int w = resMain.getMeasuredWidth();
			int h = resMain.getMeasuredHeight();

			switch (v.getId()) {
			case R.id.map_icon_1:

				// The slide distance is 85% of the list's width; for example, a width of 1000
				// gives 850, which leaves a 150-pixel strip showing.
				int left = (int) (resMain.getMeasuredWidth() * 0.85);
				Animation anim;

				Log.w("left", "= " + left);

				// Sliding out: the target bounds become left..left+w, and Dragger is attached so
				// the visible strip can be dragged back.
				if (!slidOut) {

					anim = new TranslateAnimation(0, left, 0, 0);
					animParams.init(left, 0, left + w, h);
					Log.w("click", "if " + dragger);
					Log.w("click", "if " + resMain);

					sv.setOnTouchListener(dragger);

				} else {
					// Sliding back: the translation is relative to the current layout, which sits
					// at left, so -left ends at x 0.
					anim = new TranslateAnimation(0, -left, 0, 0);
					animParams.init(0, 0, w, h);
					Log.w("click", "else");

					sv.setOnTouchListener(null);

				}

				anim.setDuration(100);
				anim.setAnimationListener(fragment);
				// Fill-after holds the end position until onAnimationEnd on this fragment flips
				// slidOut and commits the layout.
				anim.setFillAfter(true);
				resMain.startAnimation(anim);

				break;

			}

		}
	}

	/**
	 * Renders a view offscreen into a bitmap of its measured size. The context must be an Activity
	 * because of the cast. The raw pixel counts passed to measure() carry no mode bits, so they
	 * act as UNSPECIFIED specs and the view takes its wrap-content size.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Finishes a drag release. Mode 1 restores full bounds, flips slidOut and turns off dragging.
	 * Mode 2 places the list at movedSize.
	 */
	class AnimaxListener implements Animation.AnimationListener {

		int w;
		int h;
		int toInt;
		int movedSize;
		int _setlayout;

		public AnimaxListener(int w, int h, int toInt, int movedSize,
				int _setlayout) {
			this.w = w;
			this.h = h;
			this.toInt = toInt;
			this.movedSize = movedSize;
			this._setlayout = _setlayout;
		}

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {

			Log.w("_setlayout", "= " + this._setlayout);

			if (_setlayout == 1) {
				resMain.layout(0, 0, w, h);// resetting layout after moved ouside
				// This is the same as slidOut = !slidOut.
				slidOut = !slidOut ? true : false;
				sv.setOnTouchListener(null);
			} else if (_setlayout == 2)
				resMain.layout(movedSize, 0, movedSize + w, h);

			resMain.clearAnimation();
		}
	}

	// Drags the list sideways and snaps it back or away when released
	class Dragger implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {

			try {
				int w = resMain.getMeasuredWidth();
				int h = resMain.getMeasuredHeight();

				int eventAction = event.getAction();
				int viewSize = w;
				// Example: w 1000 gives movedSize 850 and actualPosition 150.
				int movedSize = (int) (w * 0.85);
				int actualPosition = viewSize - movedSize;

				int toInt = (int) event.getX();

				Log.v("animx", "= " + viewSize + ", " + movedSize + ", "
						+ actualPosition + ", " + toInt + ", " + tmpPos);

				// Only leftward drags (x at or below 0) move the list. tmpPos is set to toInt
				// first, so the start and end are equal and the list jumps straight to that
				// offset, held there by fill-after.
				if ((eventAction == MotionEvent.ACTION_MOVE) && (toInt <= 0)) {

					tmpPos = toInt;

					Animation animx = new TranslateAnimation(tmpPos, toInt, 0,
							0);

					animx.setDuration(10);
					animx.setInterpolator(act,
							android.R.anim.accelerate_interpolator);
					animx.setFillAfter(true);

					resMain.startAnimation(animx);

				}

				if (eventAction == MotionEvent.ACTION_UP) {

					Animation animx;
					int setter;
					// With w 1000 the threshold is -333. Releasing at -400 animates to -850, back
					// to x 0, and mode 1 closes the slide. Releasing at -200 returns to offset 0,
					// and mode 2 keeps the list at 850.
					if (toInt <= -(w / 3)) {
						// 1. move to negative x
						// 2. empty the offset by giving new layout
						animx = new TranslateAnimation(toInt, -movedSize, 0, 0);

						setter = 1;

						Log.v("22", "= " + w + ", " + h);
					} else {
						animx = new TranslateAnimation(toInt, 0, 0, 0);

						setter = 2;
					}
					animx.setDuration(100);
					animx.setFillAfter(true);
					animx.setInterpolator(act,
							android.R.anim.accelerate_interpolator);
					animx.setAnimationListener(new AnimaxListener(w, h, toInt,
							movedSize, setter));

					resMain.startAnimation(animx);

				}
			} catch (NullPointerException e) {
				Log.w("layout animation", "= " + e);
			}
			// Returning true consumes every touch, so the ScrollView does not scroll while Dragger
			// is attached.
			return true;
		}
	};

	/**
	 * Matches names as case-insensitive substrings of the entered text. A null list leaves the
	 * cards unchanged, and empty text selects every restaurant.
	 */
	public void filter(String text) {
		if (dataTypeListX == null)
			return;

		List<DataType> SearchRestarray = new ArrayList<DataType>();

		SearchRestarray.clear();

		if (text.length() == 0) {
			SearchRestarray.addAll(dataTypeListX);
		} else {
			for (int i = 0; i < dataTypeListX.size(); i++) {
				// Names shorter than the text are skipped without being compared.
				if (text.length() <= dataTypeListX.get(i).name.length()) {
					String resource = dataTypeListX.get(i).name;
					// The text is stripped of | ? * ( ) < " : > + [ ] / ' and lowercased. The
					// result is stored back into text, so later passes reuse it.
					text = text.replaceAll("[|?*()<\":>+\\[\\]/']", "")
							.toLowerCase();

					if (resource.toLowerCase().contains(text)) {
						SearchRestarray.add(dataTypeListX.get(i));
					}
				}
			}
		}
		// The matches, which may be empty, are passed to entity together with 0.
		new entity(act, SearchRestarray, 0);
	}

	/**
	 * Replaces the data inside the existing adapter; OnDetailFetchedListener must have created
	 * restAdapter first.
	 */
	void updateList(List<DataType> dataTypeList) {
		restAdapter.data = dataTypeList;
		restAdapter.notifyDataSetChanged();
	}

	/**
	 * Each callback builds a new adapter and click listener on restList, passing from through to
	 * RestaurantsAdapter.
	 */
	@Override
	public void OnDetailFetchedListener(List<DataType> dataTypeList, int from) {

		ListView restlist = (ListView) act.findViewById(R.id.restList);
		restAdapter = new RestaurantsAdapter(act, dataTypeList, from);
		restlist.setAdapter(restAdapter);
		restlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The row is read from restAdapter.data, not dataTypeList, so positions stay
				// correct after updateList swaps the data.
				DataType data = restAdapter.data.get(position);
				String RES_ID = data.id + "|" + data.pickup + "|"
						+ data.delivery + "|" + data.name + "|" + data.pic;

				SharedPro.setResDetails(act, RES_ID);

				Intent toDeliveryMode = new Intent(act, DeliveryMode.class);
				toDeliveryMode.putExtra("RES_ID", RES_ID);
				act.startActivity(toDeliveryMode);
			}
		});

	}
}
