/*
 * Drives the delivery-address and timing screen from start to finish. checkout writes the shared
 * preferences the earlier screens would have written, opens the screen, and waits until the
 * screen's own request has filled TmpJsonObject.obj. The tests then add addresses, move the date
 * and time pickers and tap order. order reports where that tap led as "class FROM payment type",
 * or null when nothing opened, so refusals are read from the latest toast or dialog instead.
 */
package valbefen.nscript.in.deliveryAddress;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.operation.CheckDistance;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.orderOptionsNewAddress.NewAddress;

@RunWith(RobolectricTestRunner.class)
public class SelectDeliveryAddressTest {

	/**
	 * Pipe-separated restaurant details; checkout and the menu request use only the first field,
	 * the id.
	 */
	public static final String MARINA = "101|1|1|Marina Bites|marina_bites";

	// stores what DeliveryMode and fetchforfood store, then opens the screen as MenuOrder's checkout does
	public static ActivityController<SelectDeliveryAddress> checkout(String res, String mode) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		URL menuUrl = new URL("https://food-orders.example/api/restaurant_order_new-2.php?version_code=20&version=2.3&id=" + res.split("\\|")[0]);
		// Fetches the menu synchronously on the test thread, so the stored data matches what the
		// screen later receives.
		JSONObject menu = new JSONObject(new String(menuUrl.openStream().readAllBytes(), "UTF-8"));
		SharedPro.setFethFoodData(app, menu.toString());
		JSONObject charges = menu.getJSONObject("restaurants").getJSONArray("restaurant_details").getJSONObject(0);
		SharedPro.setResDelivery(app, charges.getString("cash_on_del"), charges.getString("pay_gateway"));
		SharedPro.setResDetails(app, res);
		SharedPro.deliveryModeSetter(app, mode);
		// Cleared first so the wait below ends only on this screen's reply, not on one left by an
		// earlier test in the same JVM.
		TmpJsonObject.obj = null;
		ActivityController<SelectDeliveryAddress> c = buildActivity(SelectDeliveryAddress.class, new Intent(app, SelectDeliveryAddress.class)).setup();
		Wait.until(() -> TmpJsonObject.obj != null);
		return c;
	}

	public static NewAddress newAddress(Activity sda, String location) {
		sda.findViewById(R.id.sa_rl_new_address).performClick();
		// The new-address screen is built from the intent the tap started, because Robolectric
		// does not launch it by itself.
		NewAddress na = buildActivity(NewAddress.class, shadowOf(sda).getNextStartedActivity()).setup().get();
		set(na, R.id.ed_name, "Ravi");
		set(na, R.id.ed_apt, "7");
		set(na, R.id.ed_street, "Kutchery Road");
		set(na, R.id.ed_location, location);
		return na;
	}

	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Null when no toast has been shown, so a test can tell no message from a blank one.
		return t == null ? null : text(t.getView(), R.id.textView1);
	}

	public static void set(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

	public static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

	public static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	static String order(Activity sda) {
		sda.findViewById(R.id.sa_rl_order).performClick();
		Intent next = shadowOf(sda).getNextStartedActivity();
		// For example ".mobileVerification.MobileVerification address CARD"; the short class name
		// is relative to the package, hence the leading dot.
		return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("FROM") + " " + SharedPro.getPaymentType(sda);
	}

	@Test
	public void deliveryOrderWithSavedAddressOpensMobileVerification() throws Exception {
		ActivityController<SelectDeliveryAddress> c = checkout(MARINA, "delivery");
		SelectDeliveryAddress sda = c.get();
		NewAddress na = newAddress(sda, "Mylapore");
		na.findViewById(R.id.rl_save).performClick();
		// Saving finishes NewAddress only after its request completes, so this wait covers the
		// network round trip.
		Wait.until(na::isFinishing);
		// Pausing and resuming makes the screen read its addresses again, so the one just saved
		// appears in the drop-down.
		c.pause().resume();
		sda.findViewById(R.id.sa_rl_delivery_address).performClick();
		((ViewGroup) ((ViewGroup) sda.findViewById(R.id.drop_down)).getChildAt(0)).getChildAt(0).performClick();
		// The chosen entry is shown as apartment, dash, street: "7" and "Kutchery Road" give
		// "7-Kutchery Road".
		Wait.until(() -> text(sda, R.id.sa_delivery_address).equals("7-Kutchery Road"));
		set(sda, R.id.sa_ed_contact, "9840012345");
		set(sda, R.id.sa_ed_email, "ravi@example.com");
		assertEquals(".mobileVerification.MobileVerification address CARD", order(sda));
	}

	static Boolean inRange(Activity a, String location) throws Exception {
		// A one-element array, because the callback lambda may only capture effectively final
		// variables; null means no answer yet.
		Boolean[] answer = new Boolean[1];
		new CheckDistance().get(a, location, r -> answer[0] = r);
		Wait.until(() -> answer[0] != null);
		return answer[0];
	}

	static long volleyThreads() {
		// Counts live Volley dispatcher threads; a count that stays the same shows that later
		// requests reused an existing queue.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void distanceChecksAndTimingsReuseTheirThreadsAndAnswerWithoutNetwork() throws Exception {
		SelectDeliveryAddress sda = checkout(MARINA, "delivery").get();
		assertTrue(inRange(sda, "Mylapore"));
		long threads = volleyThreads();
		assertFalse(inRange(sda, "Tambaram"));
		// Repeats the screen's timings request; the thread count must not grow.
		checkout(MARINA, "delivery"); // the same timings request again
		assertEquals(threads, volleyThreads());

		// Both properties are cleared in finally so that later tests reach the network directly
		// again.
		System.setProperty("http.proxyHost", "localhost"); // the geocoder unreachable: nothing listens on port 1
		System.setProperty("http.proxyPort", "1");
		try {
			// An unreachable geocoder must answer false rather than leave the callback unanswered,
			// which would make the wait time out.
			assertFalse(inRange(sda, "Mylapore"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	// 102: Mon-Thu 11:30am-3pm and 6:30pm-11pm, Sunday 11am-11pm
	@Test
	public void fourPmIsRefusedOnMondayAndTakenOnSunday() throws Exception {
		SelectDeliveryAddress sda = checkout("102|1|0|Anna Nagar Tandoor|anna_nagar_tandoor", "pickup").get();
		// Steps the hour picker up one click at a time until it reads 4.
		while (!text(sda, R.id.tp_hours).equals("4"))
			sda.findViewById(R.id.tp_hrs_plus).performClick();
		sda.findViewById(R.id.tp_ses_minus).performClick();
		set(sda, R.id.sa_ed_contact, "98400");
		set(sda, R.id.sa_ed_email, "ravi@example.com");
		// A five-digit contact number is refused with a toast, and no screen is opened.
		assertNull(order(sda));
		assertEquals("enter contact no", toast());
		set(sda, R.id.sa_ed_contact, "9840012345");

		toWeekday(sda, Calendar.MONDAY);
		assertNull(order(sda));
		ListView hours = ShadowDialog.getLatestDialog().findViewById(R.id.lv_timing);
		// Row 3 of the timings dialog is Monday's; the pattern accepts any run of zeros after "3:"
		// and "11:" and any spacing between the two slots.
		assertTrue(hours.getAdapter().getItem(3).toString().matches("MONDAY: \\s+from 11:30:am to 3:0+:pm\\s+from 6:30:pm to 11:0+:pm"));
		toWeekday(sda, Calendar.SUNDAY);
		// On Sunday 4 pm falls within 11am-11pm, so the order goes through, with COD as the
		// payment type for pickup.
		assertEquals(".mobileVerification.MobileVerification address COD", order(sda));
	}

	static void toWeekday(Activity sda, int weekday) throws Exception {
		Calendar cal = Calendar.getInstance();
		// Seven rounds allow up to six clicks of day-plus before the last check; once the weekday
		// matches, no further click is made.
		for (int i = 0; i < 7; i++) {
			// Locale.US makes the month text parse with English month names whatever the JVM's
			// default locale is.
			cal.setTime(new SimpleDateFormat("d MMM yyyy", Locale.US).parse(text(sda, R.id.dp_days) + " " + text(sda, R.id.dp_months) + " " + text(sda, R.id.dp_years)));
			if (cal.get(Calendar.DAY_OF_WEEK) != weekday)
				sda.findViewById(R.id.dp_days_plus).performClick();
		}
	}
}
