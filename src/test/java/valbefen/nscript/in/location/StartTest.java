/*
 * Checks that the app's launcher is the location screen and what it shows on first display. It
 * must show its label and spinner, have registered for GPS updates, and keep the find button
 * hidden until a position arrives.
 */
package valbefen.nscript.in.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valbefen.nscript.in.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsFrame1AndAsksForThePosition() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission and an enabled provider let the screen register its GPS listener during
		// setup.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so the test follows whichever
		// activity is declared as the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(MapBackground.class, activity.getClass());
		TextView text = (TextView) activity.findViewById(R.id.location_tv1);
		assertEquals(activity.getString(R.string.location_btn1_label), text.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.location_pb1).getVisibility());
		assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		// Accepts both INVISIBLE and GONE.
		assertTrue(activity.findViewById(R.id.location_bnt1).getVisibility() != View.VISIBLE);
	}
}
