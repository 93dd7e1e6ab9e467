/*
 * Opens RestaurantsMap at a fixed GPS point, waits for the restaurant list and switches to the
 * map. It checks the info window of restaurant 101's marker, then that both the window and the
 * nearest list card start DeliveryMode with the restaurant string. The map is the
 * SupportMapFragment under stubs, whose markers are plain views found by content description.
 */
package valbefen.nscript.in.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.deliveryMode.DeliveryMode;

@RunWith(RobolectricTestRunner.class)
public class MapMarkersTest {

	/**
	 * findViewsWithText matches descriptions that contain the text, ignoring case, so a prefix
	 * such as "Marina Bites|" finds the marker. Returns null when nothing matches.
	 */
	static View described(View root, String description) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	public void markerInfoWindowOpensDeliveryMode() throws Exception {
		// As Frame1's find-restaurants button starts it
		Intent intent = new Intent().putExtra("FROM", "GPS").putExtra("GPS_LAT", "13.0827").putExtra("GPS_LON", "80.2707");
		final RestaurantsMap activity = Robolectric.buildActivity(RestaurantsMap.class, intent).setup().get();
		final ViewGroup list = (ViewGroup) activity.findViewById(R.id.scrollView1_res);
		// The list and the static dataTypeListX are filled after a request, and both must be ready
		// before the map is shown.
		Wait.until(() -> list.getChildCount() > 0 && RestaurantFrame1.dataTypeListX != null
				&& !RestaurantFrame1.dataTypeListX.isEmpty());

		activity.findViewById(R.id.map_icon_1).performClick();
		final View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The "you" marker appearing shows that the markers have been added to the map's view.
		Wait.until(() -> described(map, "you") != null);

		View marker = described(map, "Marina Bites|");
		assertNotNull(marker);
		marker.performClick();
		// This is the frame SupportMapFragment shows on a marker tap, with the adapter's window
		// inside it.
		View window = described(map, SupportMapFragment.INFO_WINDOW);
		assertEquals(View.VISIBLE, window.getVisibility());
		assertEquals("Marina Bites", ((TextView) window.findViewById(R.id.res_name)).getText().toString());
		assertEquals(View.VISIBLE, window.findViewById(R.id.order).getVisibility());
		String distance = ((TextView) window.findViewById(R.id.res_distance)).getText().toString();
		assertEquals(true, distance.endsWith(" km away"));
		assertEquals("30m", ((TextView) window.findViewById(R.id.res_time)).getText().toString());

		// A tap on the frame reaches the info-window listener, which must start DeliveryMode.
		window.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeliveryMode.class.getName(), next.getComponent().getClassName());
		assertEquals("101|1|1|Marina Bites|marina_bites", next.getStringExtra("RES_ID"));

		// The nearest restaurant's card in the list opens it too
		list.findViewWithTag(Integer.valueOf(0)).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeliveryMode.class.getName(), next.getComponent().getClassName());
		assertEquals("101|1|1|Marina Bites|marina_bites", next.getStringExtra("RES_ID"));
	}
}
