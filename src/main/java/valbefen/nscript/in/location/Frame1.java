/*
 * Finds the device's current position, turns it into a street address and shows it in a bubble,
 * with a button that opens the restaurant map for that position. onResume starts the fetch through
 * the hosting MapBackground activity, which reports a location or a cancel through a callback,
 * while a handler watchdog posted five seconds later handles the case where no location arrives. A
 * location goes to a Volley geocode request; a good reply reveals the bubble, and most failure
 * paths hand over to Frame2 by clicking the second button programmatically. onPause removes the
 * listener, dialog, watchdog and any running background lookup.
 */
package valbefen.nscript.in.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.DeviceSize;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.JSONfunctions;
import valbefen.nscript.in.restaurants.RestaurantsMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frame1 extends Fragment {
	AlertDialog alertParent;
	int bubbleLine = 0;
	/**
	 * Zero in both marks that no location has arrived; actionAfterLocationObtained and the
	 * watchdog both test for it.
	 */
	double lat = 0, lon = 0;
	final String dag = "xolo";
	View view1;
	FontsSetter fontSetter;
	AddressGetter addressGetter;
	Activity activity;
	Context context;
	TextView bubble;
	Animation moveAnimation;
	Button findRestaurant;
	TextView location_tv1;
	View progressBar;
	DeviceSize deviceSize;
	String tag = "childe_1";
	/**
	 * Static, so every instance shares one Volley queue, created lazily in getAddress from the
	 * application context rather than the activity.
	 */
	static RequestQueue requestQueue;
	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "= start");
		// Sets the flag that onResume checks, so the location fetch runs unless the flag is
		// cleared between this call and onResume.
		MapBackground.onPause = true;
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.v(tag, "= stop");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "= create");
		activity = getActivity();
		alertParent = null;
		context = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(tag, "= createview");
		Log.w("frame1", "frame1");
		fontSetter = new FontsSetter();
		view1 = inflater.inflate(R.layout.location, container, false);
		TextView tv1 = new TextView(activity);
		tv1.setText("super");
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(llp);
		fontSetter.chunckfive(activity, view1.findViewById(R.id.location_bnt1));
		fontSetter.hobostd(activity, view1.findViewById(R.id.location_tv1));
		fontSetter.chunckfive(activity, view1.findViewById(R.id.location_bnt2));
		// Swaps this fragment for Frame2 in map_background_ll1; the failure paths reuse this
		// listener through performClick.
		view1.findViewById(R.id.location_bnt2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Frame2 f2 = new Frame2();
				FragmentManager fragManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragTransaction  = fragManager.beginTransaction();
				fragTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
				fragTransaction.replace(R.id.map_background_ll1, f2, "frame2");
				fragTransaction.commit();
			}
		});
		Log.w("frame1", "before return");
		return view1;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MoveAnimation mAnim = new MoveAnimation();
		moveAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.move);
		moveAnimation.setAnimationListener(mAnim);
		// These views come from the layout inflated in onCreateView and are found through the
		// activity, so this needs the fragment's view already attached.
		location_tv1 = (TextView) getActivity().findViewById(R.id.location_tv1);
		location_tv1.setText(R.string.location_btn1_label);

		progressBar = getActivity().findViewById(R.id.location_pb1);
		progressBar.setVisibility(View.VISIBLE);
		location_tv1.setVisibility(View.VISIBLE);
		bubble = (TextView) getActivity().findViewById(R.id.location_iv2);
		bubble.setVisibility(View.INVISIBLE);
		findRestaurant = (Button) activity.findViewById(R.id.location_bnt1);
		findRestaurant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bubble.setVisibility(View.INVISIBLE);
				findRestaurant.setVisibility(View.INVISIBLE);
				Intent toRestaurants = new Intent(activity, RestaurantsMap.class);
				toRestaurants.putExtra("FROM", "GPS");
				// The coordinates travel as strings, e.g. 12.97 becomes "12.97".
				toRestaurants.putExtra("GPS_LAT", "" + lat);
				toRestaurants.putExtra("GPS_LON", "" + lon);
				Log.v("location", "= " + lat + " " + lon);
				activity.startActivity(toRestaurants);
				activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		// locationManager and handler are used by the watchdog built in locationGetter, which
		// onResume calls after this method has run.
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		handler = new Handler();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "= resume");
		// When the flag is false the fetch is skipped once and the flag is set back to true, so
		// the next resume fetches again.
		if (MapBackground.onPause)
			locationGetter();
		else
			MapBackground.onPause = true;
	}
	@SuppressLint("NewApi")
	void actionAfterLocationObtained() {
		// Both zero means no location reached the fields, so the spinner stops and no request is
		// sent.
		if (lat == 0 && lon == 0) {
			progressBar.setVisibility(View.INVISIBLE);
			new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);		
			return;
		}
		getAddress();
	}
	public void getAddress() {
		// Sends a POST to the geocode endpoint with the position as "lat,lon" in the query, e.g.
		// latlng=12.97,77.59.
		StringRequest req = new StringRequest(Method.POST,
				"http://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=false", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(tag, response);
				String addressToDisplay = "";
				try {
					JSONObject jobj = new JSONObject(response);
					Log.e(dag, "= " + jobj);
					// Only status OK fills the address; any other status leaves it empty and ends
					// in the failure toast below.
					if (jobj.getString("status").equalsIgnoreCase("OK")) {
						JSONArray jarr = jobj.getJSONArray("results");
						// fewer than three results leave addr1 empty; only addr2 is shown
						String addr1 = jarr.length() > 2 ? jarr.getJSONObject(2).getJSONArray("address_components").getJSONObject(0).getString("long_name") : "";
						// The first result's formatted_address is shown; an empty results array
						// makes getJSONObject(0) throw a JSONException, which the catch handles.
						String addr2 = jarr.getJSONObject(0).getString("formatted_address");
						Log.e(dag, "= " + addr2);
						addressToDisplay = addr2; 
					}
					if (!addressToDisplay.isEmpty()) {
						location_tv1.setVisibility(View.INVISIBLE);
						bubble.setVisibility(View.VISIBLE);
						findRestaurant.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						Log.w("bubble", "bubble");
						fontSetter.hobostd(activity, bubble);
						bubble.setText(addressToDisplay);
						bubble.setMovementMethod(new ScrollingMovementMethod());
						bubble.startAnimation(moveAnimation);
					}
					else {
						progressBar.setVisibility(View.INVISIBLE);
						new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					Log.d(tag, e.getMessage());
					progressBar.setVisibility(View.INVISIBLE);
					new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(tag, "error");
				// A timeout is handled like a missing location: updates stop and Frame2 takes
				// over, while other errors only stop the spinner and show a toast.
				if (error instanceof TimeoutError) {
					new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);
					((MapBackground)activity).stopLocationUpdates();
					progressBar.setVisibility(View.INVISIBLE);
					location_tv1.setText("Turn on device location services");
					view1.findViewById(R.id.location_bnt2).performClick();
				}
				else {
					progressBar.setVisibility(View.INVISIBLE);
					new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);
				}
			}
		});
		int socketTimeout = 10000;
		// A ten-second first timeout with two retries gives up to three attempts, each retry's
		// timeout grown by the default backoff multiplier.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		req.setRetryPolicy(policy);
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
		requestQueue.add(req);
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.v(tag, "= pause");
		// Hides the address bubble and button so that an old address is not left showing while the
		// fragment is paused.
		bubble.setVisibility(View.INVISIBLE);
		findRestaurant.setVisibility(View.INVISIBLE);
		if (locationManager != null && locationListener != null)
			locationManager.removeUpdates(locationListener);
		// dismiss, unlike cancel, does not fire the dialog's OnCancelListener, so leaving the
		// screen does not rewrite the status text.
		if (alertParent != null)
			alertParent.dismiss();
		if (handler != null && stopLocationListener != null)
			handler.removeCallbacks(stopLocationListener);
		// A cancelled AsyncTask does not run onPostExecute, so the views are not touched after the
		// pause.
		if (addressGetter != null)
			if (addressGetter.getStatus() == AsyncTask.Status.RUNNING)
				addressGetter.cancel(true);
	}
	LocationManager locationManager = null;
	LocationListener locationListener = null;
	/**
	 * Set only in the watchdog and never cleared in this class, so the settings alert appears at
	 * most once per fragment instance.
	 */
	boolean isWait;
	Handler handler;
	Runnable stopLocationListener;
	public void locationGetter() {
		Log.e(dag, "locationgetter ");
		((MapBackground)activity).setOnLocationGet(new MapBackground.LocationGet() {

			// Cancels the watchdog first so it cannot also report a failure, then stores the
			// position, stops updates and starts the address lookup.
			@Override
			public void onLocationGet(Location loc) {
				handler.removeCallbacks(stopLocationListener);
				Log.i(dag, "on locationget");
				lat = loc.getLatitude();
				lon = loc.getLongitude();
				((MapBackground)activity).stopLocationUpdates();
				actionAfterLocationObtained();
			}

			@Override
			public void onCancel() {
				((MapBackground)activity).stopLocationUpdates();
				progressBar.setVisibility(View.INVISIBLE);
				location_tv1.setText("Turn on device location services");
				view1.findViewById(R.id.location_bnt2).performClick();
			}
		});
		((MapBackground)activity).checkLocationSettings();
		// After 5 seconds: ask for location settings once, or give up if no location arrived
		stopLocationListener = new Runnable() {

			@Override
			public void run() {
				// If both providers are off on the first run, the settings dialog is shown and the
				// check runs again five seconds later; if they are still off then, isWait sends
				// control to the no-location branch.
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
						!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !isWait) {
					isWait = true;
					alertParent = new GPSChecker(activity, "").showSettingsAlert();
					handler.postDelayed(this, 5 * 1000);
				}
				else 
					if (lat == 0 && lon == 0) {
						new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);
						((MapBackground)activity).stopLocationUpdates();
						progressBar.setVisibility(View.INVISIBLE);
						location_tv1.setText("Turn on device location services");
						view1.findViewById(R.id.location_bnt2).performClick();
					}
			}
		};
		handler.postDelayed(stopLocationListener, 5 * 1000);
	}
	/**
	 * Blocking alternative to getAddress that fetches the address off the main thread and shows it
	 * in onPostExecute.
	 */
	class AddressGetter extends AsyncTask<Void, Void, String> {
		String addressToDisplay = "";

		@Override
		protected String doInBackground(Void... params) {
			boolean geocoderSucced = false;
			int geocoderCount = 0;
			// Up to 5 attempts until the geocoder answers with status OK
			while (!geocoderSucced && geocoderCount != 5) {
				Log.e(dag, "= " + geocoderCount);
				geocoderCount++;
				try {
					JSONObject jobj = JSONfunctions.getJSONfromURL("http://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=false");
					Log.e(dag, "= " + jobj);
					// A non-OK status, e.g. ZERO_RESULTS on every try, uses all five attempts and
					// returns an empty string.
					if (jobj.getString("status").equalsIgnoreCase("OK")) {
						JSONArray jarr = jobj.getJSONArray("results");
						// fewer than three results leave addr1 empty; only addr2 is shown
						String addr1 = jarr.length() > 2 ? jarr.getJSONObject(2).getJSONArray("address_components").getJSONObject(0).getString("long_name") : "";
						String addr2 = jarr.getJSONObject(0).getString("formatted_address");
						Log.e(dag, "= " + addr2);
						addressToDisplay = addr2; 
						geocoderSucced = true;
					}
					else 
						addressToDisplay = "";
				}
				catch (Exception e1) {
					// Any failure, such as a network or JSON error, clears the address and lets
					// the loop try again until the count reaches five.
					e1.printStackTrace();
					Log.w("exception", "at geocoder");
					addressToDisplay = "";
					geocoderSucced = false;
				}
			}
			return addressToDisplay;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Reads the field rather than result; both hold the same string once doInBackground
			// has returned.
			if (!addressToDisplay.isEmpty()) {
				location_tv1.setVisibility(View.INVISIBLE);
				bubble.setVisibility(View.VISIBLE);
				findRestaurant.setVisibility(View.VISIBLE);
				Log.w("bubble", "bubble");
				fontSetter.hobostd(activity, bubble);
				bubble.setText(addressToDisplay);
				bubble.setMovementMethod(new ScrollingMovementMethod());
				bubble.startAnimation(moveAnimation);
			}
			else {
				new GreenToast(activity, "Failed, Try afterwards", Toast.LENGTH_LONG);
			}
			// The spinner is hidden on both branches.
			progressBar.setVisibility(View.INVISIBLE);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.e(dag, "oncancelled");
		}
	}

	/**
	 * Checks provider state and builds the location-settings dialog used by the watchdog.
	 */
	class GPSChecker {
		boolean isGPSEnabled = false;
		boolean isNetworkEnabled = false;
		public boolean canGetLocation = false;
		boolean isSystemGpsEnabled = false;
		public AlertDialog.Builder alertDialog;
		public Context context;
		protected LocationManager locationManager;
		public GPSChecker(Context appContext) {
			context = appContext;
			try {
				// The SUPPORT flag picks the rule: when it is set, only the GPS provider counts
				// and its absence shows the settings alert; otherwise the network provider alone
				// decides canGetLocation.
				isSystemGpsEnabled = context.getSharedPreferences("SUPPORT", Context.MODE_PRIVATE).getBoolean("SUPPORT_KEY", false);
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				Log.w("check", "= " + isGPSEnabled + ", " + isNetworkEnabled);
				if (!isNetworkEnabled) {
					new GreenToast(activity, "Enable your connectivity options (wifi, internet, simcard, etc)", Toast.LENGTH_LONG);
				}
				if (isSystemGpsEnabled) {
					if (!isGPSEnabled) {
						showSettingsAlert();
						canGetLocation = false;
					}
					else {
						canGetLocation = true;
					}
				}
				else {
					if (isNetworkEnabled) {
						canGetLocation = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stores the context only, with no provider checks or toasts; the watchdog uses it just to
		 * show the dialog.
		 */
		public GPSChecker(Context appContext, String empty) {
			context = appContext;
		}
		/**
		 * Returns the shown dialog so the caller can keep it in alertParent for onPause to
		 * dismiss.
		 */
		public AlertDialog showSettingsAlert() {
			alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Location settings");
			alertDialog.setMessage("Enable Location Services, Do you want to go to settings menu?");
			alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(intent);
					// Uses cancel rather than dismiss, so the OnCancelListener below also runs
					// after settings are opened.
					dialog.cancel();
				}
			});

			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Log.w("inner cancel", "cancel");
					progressBar.setVisibility(View.INVISIBLE);
					location_tv1.setText("Turn on device location services");
				}
			});
			AlertDialog aDialog = alertDialog.create();
			aDialog.show();
			return aDialog;
		}
	}
	/**
	 * Attached to moveAnimation in onActivityCreated; its callbacks only write to the log.
	 */
	public class MoveAnimation implements Animation.AnimationListener{

		public void onAnimationEnd(Animation animation) {
			Log.w("end", "end");
		}

		public void onAnimationRepeat(Animation animation) {
			Log.w("repear", "repeat");
		}

		public void onAnimationStart(Animation animation) {
			Log.w("start", "start");
		}

	}
}
