/*
 * Runs one position lookup at a time. A caller registers a LocationGet through setOnLocationGet
 * and calls checkLocationSettings, which either asks for the permission or registers
 * locationListener on each enabled provider. The first fix stops all updates and goes to the
 * LocationGet, while a refused permission reaches its onCancel. Leaving the screen stops updates.
 * The static onPause flag is shared with Frame1 and keeps a permission round trip from starting a
 * second lookup.
 */
package valbefen.nscript.in.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import valbefen.nscript.in.R;

/**
 * Start screen. Hosts Frame1, which asks for the device position, and later Frame2, the keyword
 * search, in R.id.map_background_ll1. Position updates come from LocationManager.
 */
public class MapBackground extends FragmentActivity {

	/**
	 * Read by Frame1.onResume: true means start the location lookup. Frame1.onStart sets it; it
	 * is cleared only while the permission dialog covers this screen, so returning from it does
	 * not start a second lookup.
	 */
	public static boolean onPause = true;

	/**
	 * Callback for one lookup. onLocationGet receives the first fix and onCancel a refused
	 * permission; both run on the main thread, through the main looper and the handler.
	 */
	public interface LocationGet {
		void onLocationGet(Location loc);

		void onCancel();
	}

	/**
	 * Matched in onRequestPermissionsResult, so results for other request codes are passed over.
	 */
	static final int LOCATION_PERMISSION_REQUEST = 1;
	final String tag = "MapBackground";
	LocationGet locationGet;
	LocationManager locationManager;
	/**
	 * True from a successful registration until stopLocationUpdates. With two providers running,
	 * the second provider's fix finds it already cleared and is dropped.
	 */
	boolean updatesRunning = false;
	/**
	 * Built with the activity on the main thread, so its posts run on the main looper.
	 */
	Handler handler = new Handler();

	/**
	 * Hands the first fix to the current LocationGet and stops further updates, so each lookup
	 * reports one position.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (!updatesRunning || location == null)
				return;
			// Stopping before the callback means a callback that starts a new lookup through
			// checkLocationSettings is not undone by a later removeUpdates.
			stopLocationUpdates();
			if (locationGet != null)
				locationGet.onLocationGet(location);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_background);
		// Kept for the activity's life. stopLocationUpdates checks it for null because it is unset
		// only before this line.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// After a recreation the fragment manager restores the fragment shown before.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.map_background_ll1, new Frame1());
			transaction.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing keeps running while the screen is away; a later lookup has to start again from
		// checkLocationSettings.
		stopLocationUpdates();
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setOnLocationGet(LocationGet locationGet) {
		this.locationGet = locationGet;
	}

	/**
	 * Starts updates on the enabled GPS and network providers. With both off nothing starts:
	 * Frame1's own timer offers the settings screen. Without the location permission it is asked
	 * for first, and a refusal ends in onCancel.
	 */
	public void checkLocationSettings() {
		// Runtime permissions exist only from API 23, so older devices skip straight to the
		// providers. The request is made only when both permissions are refused; either grant
		// alone lets the code continue.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The dialog pauses this screen without stopping it; the resume after it must not
			// start another lookup.
			onPause = false;
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, LOCATION_PERMISSION_REQUEST);
			return;
		}
		// A repeated call replaces the running requests instead of adding to them.
		stopLocationUpdates();
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					// A minimum time and distance of zero ask for every fix the provider produces.
					// Delivery on the main looper keeps the listener on the same thread as onPause
					// and the permission callback, so updatesRunning needs no locking.
					locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
					// Set only after a registration succeeds. With both providers disabled or
					// throwing, the flag stays false and no fix is accepted.
					updatesRunning = true;
				}
			} catch (RuntimeException e) {
				// A missing provider or a coarse-only grant for GPS
				Log.w(tag, provider + " = " + e);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != LOCATION_PERMISSION_REQUEST)
			return;
		boolean granted = false;
		// A single grant is enough: fine refused with coarse granted still counts as granted. An
		// interrupted request delivers an empty array, which counts as refused.
		for (int result : grantResults)
			granted |= result == PackageManager.PERMISSION_GRANTED;
		if (granted) {
			// Frame1's next resume starts the lookup again, its timer included.
			onPause = true;
		} else {
			// Posted, so Frame1 switches to Frame2 once this screen has resumed.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (locationGet != null)
						locationGet.onCancel();
				}
			});
		}
	}

	/**
	 * Safe to call at any time, also when nothing is running.
	 */
	public void stopLocationUpdates() {
		// Cleared before removeUpdates; onLocationChanged checks it first, so any callback that
		// comes after this point is ignored.
		updatesRunning = false;
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
	}
}
