/*
 * Each test writes into preferences what the earlier screens would have stored for one pickup COD
 * order from restaurant 101. It then constructs a PaymentRequestTimeRequest and polls with
 * Wait.until for its outcome: either a started ACTION_VIEW intent or a toast. The runner lets the
 * request's Apache HTTP client load its own classes.
 */
package bkg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import valbefen.nscript.in.ApacheHttpRunner;
import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.operation.SharedPro;

/** The time check posts the stored order to check_time.php and, on "1", opens the order page. */
@RunWith(ApacheHttpRunner.class)
public class PaymentRequestTimeRequestTest {

	@Test
	public void postsTheOrderToCheckTimeAndOpensTheOrderPageOnSuccess() throws Exception {
		// A plain Activity gives the request its context; every input it reads below is put into
		// that context's preferences.
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// what the list, DeliveryMode, MenuOrder, ShowFood and SelectDeliveryAddress store for a pickup COD order
		SharedPro.setResDetails(a, "101|1|1|Marina Bites|marina_bites");
		SharedPro.deliveryModeSetter(a, "pickup");
		SharedPro.setPaymentType(a, "COD");
		SharedPro.setFethFoodData(a, "{\"restaurants\":{\"main_category\":[{\"category\":[{\"cat_id\":\"11\",\"item_main\":"
				+ "[{\"item_id\":\"1101\",\"item_title\":\"Masala Dosa\",\"item_price\":\"90\",\"item_choice\":[{\"data\":"
				+ "[{\"item_choice_id\":\"1\",\"item_choice_title\":\"Extra Chutney\",\"item_choice_price\":\"10\"},"
				+ "{\"item_choice_id\":\"2\",\"item_choice_title\":\"Ghee\",\"item_choice_price\":\"20\"}]}]},"
				+ "{\"item_id\":\"1102\",\"item_title\":\"Idli (2 pcs)\",\"item_price\":\"40\",\"item_choice\":[]}]}]}]}}");
		// The cart is keyed by the restaurant id, CART101 for "101|...". Items are separated by
		// '^' and fields by '|': name, price, cat_id, item_id, count and chosen choice ids. These
		// match the menu JSON above: Masala Dosa is 1101 in category 11, with choice 2 (Ghee),
		// once, and Idli is 1102, twice, with no choices.
		a.getSharedPreferences("CART101", 0).edit()
				.putString("CART_ORDERS", "Masala Dosa|90|11|1101|1|[2]^Idli (2 pcs)|40|11|1102|2|[]").commit();
		// The current time in whole seconds, from milliseconds divided by 1000.
		a.getSharedPreferences("ORDER_DETAILS", 0).edit().putString("UNIX_TIME_STAMP", "" + System.currentTimeMillis() / 1000).commit();

		// The last argument is the query string that appears on the opened page's url.
		new PaymentRequestTimeRequest(a, "", null, "order_id=1001");
		// The request finishes off the test thread, so the test polls for the started intent
		// instead of asserting at once.
		Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://foodorder.example/api/order_new2.php?order_id=1001", page.getDataString());
	}

	@Test
	public void anEmptiedCartIsRefusedByTheServerWithoutCrashingTheTask() throws Exception {
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPro.setResDetails(a, "101|1|1|Marina Bites|marina_bites");
		SharedPro.deliveryModeSetter(a, "pickup");
		SharedPro.setPaymentType(a, "COD");
		// The menu has a category but no items, matching the empty cart below.
		SharedPro.setFethFoodData(a, "{\"restaurants\":{\"main_category\":[{\"category\":[{\"cat_id\":\"11\",\"item_main\":[]}]}]}}");
		// an emptied cart's "" comes back from the preferences file as a string of its own, not the literal
		a.getSharedPreferences("CART101", 0).edit().putString("CART_ORDERS", new String("")).commit();

		new PaymentRequestTimeRequest(a, "", null, "order_id=1001");
		// The refusal surfaces only as a toast. Its text is read from textView1 in the toast's
		// custom view.
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Please fill the fields with valid data",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString());
	}
}
