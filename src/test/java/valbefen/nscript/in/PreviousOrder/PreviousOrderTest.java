/*
 * Places two real COD orders through DeliveryMode, the menu, the address screen and SMS
 * verification, reading the code from the stub server's log. It then opens the order history from
 * the menu's option drawer and checks the listed restaurant, status, totals, date and time. The
 * tests also cover expanding one order at a time and reordering into the cart. The helpers build
 * activities from the intents the screens start, and search view trees by exact text.
 */
package valbefen.nscript.in.PreviousOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.deliveryMode.DeliveryMode;
import valbefen.nscript.in.end.ThankYou;
import valbefen.nscript.in.operation.SharedPro;

/** Previous orders, their statuses, expand/collapse and reorder. */
@RunWith(RobolectricTestRunner.class)
public class PreviousOrderTest {
	/**
	 * Restaurant 101, shown as "Marina Bites". Its id also names the cart preferences, CART101.
	 */
	static final String RES = "101|1|1|Marina Bites|marina_bites";

	@Test
	public void ordersPlacedAreListedWithStatusExpandedAndReordered() throws Exception {
		String first = placeCodOrder("Idli (2 pcs)|40|11|1102|2|[]", null);
		// A one-slot array lets placeCodOrder hand back the menu activity besides its returned
		// order id.
		final Activity[] menu = new Activity[1];
		String second = placeCodOrder("Prawn Masala|220|12|1202|1|[]", menu);

		menu[0].findViewById(R.id.menu_icon).performClick();
		menu[0].findViewById(R.id.option_list_gp_previous_orders).performClick();
		Activity list = open(shadowOf(menu[0]).getNextStartedActivity());
		assertEquals(PreviousOrder.class, list.getClass());
		final ViewGroup sv = (ViewGroup) list.findViewById(R.id.scrollView1_res);
		// The list fills after a fetch, so the test waits until the scroll view has its single
		// content child.
		Wait.until(() -> sv.getChildCount() == 1);
		assertEquals(2, texts(sv, "Marina Bites").size());
		assertEquals(2, texts(sv, "In Progress").size());
		// Each order's total is price times count: Idli 40 × 2 = 80.0 and Prawn Masala 220 × 1 =
		// 220.0.
		assertEquals(1, texts(sv, list.getString(R.string.rs) + " 80.0").size());
		assertEquals(1, texts(sv, list.getString(R.string.rs) + " 220.0").size());
		assertTrue(first + " " + second, !first.equals(second));
		android.content.SharedPreferences when = list.getSharedPreferences("ORDER_DETAILS", 0);
		// TIME holds a clock value and a flag separated by a space. The flag "1" shows as PM and
		// anything else as AM.
		String[] time = when.getString("TIME", "").split(" ");
		// At least one match, because both orders can carry the same stored date and time.
		assertTrue(texts(sv, when.getString("DATE", "")).size() >= 1);
		assertTrue(texts(sv, time[0] + ("1".equals(time[1]) ? " PM" : " AM")).size() >= 1);

		View idli = texts(sv, "Idli (2 pcs)").get(0), prawn = texts(sv, "Prawn Masala").get(0);
		View idliRow = row(idli), prawnRow = row(prawn);
		// Each row's tag is its item panel, hidden until the row is tapped.
		assertEquals(View.GONE, ((View) idliRow.getTag()).getVisibility());
		tap(idliRow);
		assertEquals(View.VISIBLE, ((View) idliRow.getTag()).getVisibility());
		tap(prawnRow); // opening another order closes the first
		assertEquals(View.GONE, ((View) idliRow.getTag()).getVisibility());
		assertEquals(View.VISIBLE, ((View) prawnRow.getTag()).getVisibility());
		tap(prawnRow);
		assertEquals(View.GONE, ((View) prawnRow.getTag()).getVisibility());

		// Reorder of the idli order: its cart comes back and DeliveryMode opens for the restaurant
		((View) texts(idliRow, "Reorder").get(0).getParent()).performClick();
		Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent toMode = shadowOf(list).getNextStartedActivity();
		assertEquals(RES, toMode.getStringExtra("RES_ID"));
		// The restored cart is exactly the string the first order was placed with.
		assertEquals("Idli (2 pcs)|40|11|1102|2|[]", list.getSharedPreferences("CART101", 0).getString("CART_ORDERS", ""));
		assertEquals(DeliveryMode.class, open(toMode).getClass());
	}

	@Test
	public void emptyHistoryShowsNoRecords() throws Exception {
		// With no orders placed, the list shows the toast and adds no content.
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), PreviousOrder.class));
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
		assertEquals("No previous order records", toast.getText().toString());
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.scrollView1_res)).getChildCount());
	}

	/** From the restaurant's DeliveryMode (pickup) with a cart as ShowFood stores it, through checkout, COD and the SMS code. */
	String placeCodOrder(String cart, Activity[] menuOut) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPro.setResDetails(app, RES);
		app.getSharedPreferences("CART101", 0).edit().putString("CART_ORDERS", cart).commit();
		// DeliveryMode opens for RES with a pickup cart already stored under CART101.
		Activity mode = open(new Intent(app, DeliveryMode.class).putExtra("RES_ID", RES));
		mode.findViewById(R.id.rl_order_your_food).performClick();
		Activity menu = open(shadowOf(mode).getNextStartedActivity());
		// TOAL_AMOUNT leaves "0" once the menu has loaded the cart, so checkout has a total to
		// send.
		Wait.until(() -> !"0".equals(app.getSharedPreferences("RES_DETAILS", 0).getString("TOAL_AMOUNT", "0")));
		menu.findViewById(R.id.slidingDrawer2_checkout).performClick();
		Activity address = open(shadowOf(menu).getNextStartedActivity());
		// The address screen sets this static object when its fetch completes; the form is filled
		// only after that.
		Wait.until(() -> valbefen.nscript.in.deliveryAddress.TmpJsonObject.obj != null);
		((EditText) address.findViewById(R.id.sa_ed_contact)).setText("9840012345");
		((EditText) address.findViewById(R.id.sa_ed_email)).setText("guest@example.in");
		((RadioButton) address.findViewById(R.id.radio1)).setChecked(true);
		address.findViewById(R.id.sa_rl_order).performClick();
		Activity verification = open(shadowOf(address).getNextStartedActivity());
		Wait.until(() -> !"0000".equals(SharedPro.getOrderID(verification))); // "0000": none yet
		String id = SharedPro.getOrderID(verification);
		// The code is whatever word characters follow the order id in the log line. For example,
		// "SMS code for order 1001: A7K2" gives "A7K2". The path is relative to the working
		// directory.
		Matcher code = Pattern.compile("SMS code for order " + id + ": (\\w+)")
				.matcher(new String(Files.readAllBytes(Paths.get("target/stub-server.log"))));
		assertTrue(code.find());
		((EditText) verification.findViewById(R.id.ed_mobile_code)).setText(code.group(1));
		verification.findViewById(R.id.rl_mobile_verify).performClick();
		Wait.until(() -> shadowOf(verification).peekNextStartedActivity() != null);
		Activity thanks = open(shadowOf(verification).getNextStartedActivity());
		assertEquals(ThankYou.class, thanks.getClass());
		// The thank-you text ends with the same id the verification screen stored.
		assertTrue(((TextView) thanks.findViewById(R.id.mode_mobile)).getText().toString().endsWith("Order Id: " + id));
		if (menuOut != null)
			menuOut[0] = menu;
		return id;
	}

	static Activity open(Intent intent) throws Exception {
		// The intent's explicit component names the activity class. setup then creates, starts and
		// resumes it with that intent.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static void tap(View v) {
		v.performClick();
		// Three seconds of main-looper time run the posted work and animation that the expand or
		// collapse starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** The order's row: the clickable view whose tag is its item panel. */
	static View row(View v) {
		// Climbs to the nearest ancestor whose tag is a View. If none has one, the climb reaches a
		// parent that is null or not a View and throws.
		while (!(v.getTag() instanceof View))
			v = (View) v.getParent();
		return v;
	}

	/**
	 * Depth-first, parent before children, matching the whole text exactly.
	 */
	static List<View> texts(View v, String text) {
		List<View> out = new ArrayList<View>();
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i), text));
		return out;
	}
}
