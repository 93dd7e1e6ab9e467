/*
 * Covers screens not reached by the flows in the other tests. The End deep link is resolved
 * through the manifest and opened with a failed and then a successful status. Restaurants opens
 * from a keyword and starts the map from its icon, and Dummy opens at all.
 */
package valbefen.nscript.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valbefen.nscript.in.end.End;
import valbefen.nscript.in.mobileVerification.MobileVerification;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.restaurants.RestaurantsMap;

/** End opens with its return link; Restaurants (its map icon) and Dummy open. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

	@Test
	public void endRestaurantsAndDummyOpen() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nscript://end?status=f&id=7&order_id=9042"));
		assertEquals(End.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		Activity end = buildActivity(End.class, link).setup().get();
		// Status f shows "Failed" and starts nothing.
		assertEquals("Failed", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString());
		assertNull(shadowOf(end).getNextStartedActivity());
		// Status s stores order_id 9042 and moves on to MobileVerification with FROM "none".
		end = buildActivity(End.class, new Intent(Intent.ACTION_VIEW, Uri.parse("nscript://end?status=s&id=7&order_id=9042"))).setup().get();
		assertEquals("9042", SharedPro.getOrderID(end));
		Intent next = shadowOf(end).getNextStartedActivity();
		assertEquals(MobileVerification.class.getName(), next.getComponent().getClassName());
		assertEquals("none", next.getStringExtra("FROM"));

		Intent from = new Intent(end, Restaurants.class).putExtra("FROM", "KEYWORD").putExtra("KEYWORD", "dosa");
		Activity list = buildActivity(Restaurants.class, from).setup().get();
		View res = list.findViewById(R.id.res_sv);
		// Width is read after setup has laid the view out, before the icon click moves it.
		int w = res.getWidth();
		list.findViewById(R.id.map_icon).performClick();
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(RestaurantsMap.class.getName(), map.getComponent().getClassName());
		// REORDER_TO_FRONT brings an existing map activity forward instead of creating a second
		// one.
		assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a second the list's left edge sits at 80% of its width, cut to an int: a width of
		// 480 gives 384.
		assertEquals((int) (w * 0.8), res.getLeft());

		// Dummy only has to open without throwing.
		buildActivity(Dummy.class).setup();
	}
}
