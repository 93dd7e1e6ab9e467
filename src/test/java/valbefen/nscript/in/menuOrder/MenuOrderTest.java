/*
 * Opens MenuOrder the way the app reaches it. Restaurant details and a cart are written to shared
 * preferences, then DeliveryMode is opened, its switch and coupon are set, and the order tap is
 * made. The intent DeliveryMode starts builds MenuOrder, which loads its menu by request. The
 * helpers read the screen back as text, for these tests and for CartAdapterTest: the bill rows,
 * the items under an open category, and the result of a checkout tap, whether a new screen or a
 * toast.
 */
package valbefen.nscript.in.menuOrder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import valbefen.nscript.in.*;
import valbefen.nscript.in.deliveryMode.DeliveryMode;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.SharedPro;

/** The menu screen; its helpers open a menu as the app does: the list's tap stores RES_DETAILS, then DeliveryMode. */
@RunWith(RobolectricTestRunner.class)
public class MenuOrderTest {
	/** toggleMode: DeliveryMode's switch; cart: CART_ORDERS as ShowFood writes it. */
	public static ActivityController<MenuOrder> open(String res, boolean toggleMode, String coupon, String cart) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPro.setResDetails(app, res);
		// Each restaurant's cart lives in its own preferences file, named CART plus the id, e.g.
		// CART101; commit writes it before the screens read it.
		app.getSharedPreferences("CART" + res.split("\\|")[0], 0).edit().putString("CART_ORDERS", cart).commit();
		Activity dm = Robolectric.buildActivity(DeliveryMode.class, new Intent(app, DeliveryMode.class).putExtra("RES_ID", res)).setup().get();
		if (toggleMode)
			dm.findViewById(R.id.switch_root).performClick();
		((EditText) dm.findViewById(R.id.ed_coupon_code)).setText(coupon);
		dm.findViewById(R.id.rl_order_your_food).performClick();
		if (!coupon.isEmpty()) { // the CouponAlert, after the request's progress dialog
			// Only the coupon alert has the OK button, so a progress dialog shown first does not
			// end the wait.
			Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id._ok) != null);
			ShadowDialog.getLatestDialog().findViewById(R.id._ok).performClick();
		}
		// MenuOrder is built from the intent DeliveryMode started, which carries the id.
		ActivityController<MenuOrder> mc = Robolectric.buildActivity(MenuOrder.class, shadowOf(dm).getNextStartedActivity()).setup();
		ViewGroup menu = (ViewGroup) mc.get().findViewById(R.id.ll_menuorder);
		// Categories are added only after the menu request answers.
		Wait.until(() -> menu.getChildCount() > 0);
		return mc;
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String toast() {
		// Reads the message from textView1 in the toast's custom layout.
		return text(ShadowToast.getLatestToast().getView(), R.id.textView1);
	}

	/** The bill rows shown, as "label value". */
	public static List<String> bill(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.calculation_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			// Each row is built through the adapter, so rows not laid out on screen are read too;
			// rows set invisible, such as charges a restaurant does not bill, are left out.
			View v = lv.getAdapter().getView(i, null, lv);
			if (v.getVisibility() == View.VISIBLE)
				rows.add(text(v, R.id.cal_key) + " " + text(v, R.id.cal_value));
		}
		return rows;
	}

	/** Taps checkout (and OK on a coupon alert): the screen opened, or the toast. */
	public static String checkout(Activity a) {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.slidingDrawer2_checkout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog other than the one present before the tap is the coupon alert; its OK is
		// tapped, and performClick returning true marks the path with "CouponAlert>".
		String via = d != before && d.findViewById(R.id._ok).performClick() ? "CouponAlert>" : "";
		Intent next = shadowOf(a).getNextStartedActivity();
		// When no screen was started, the refusal toast is returned; otherwise the simple class
		// name, since the regex strips everything up to the last dot.
		return next == null ? toast() : via + next.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	static List<String> items(View category) { // name and price of each item shown
		List<String> texts = new ArrayList<String>();
		ViewGroup panel = (ViewGroup) category.findViewById(R.id.expandable);
		// A collapsed panel is not shown, so a closed category yields an empty list.
		for (int i = 0; panel.isShown() && i < panel.getChildCount(); i++)
			texts.add(text(panel.getChildAt(i), CommonutilitesMisatia.FOOD_ITEM_TEXTVIEW_RESNAME_ID) + " " + text(panel.getChildAt(i), 53));
		return texts;
	}

	@Test
	public void menuShowsHeaderCategoriesShortcutsAndBill() throws Exception {
		MenuOrder m = open("101|1|1|Marina Bites|marina_bites", false, "", "").get();
		assertEquals("Marina Bites South Indian, Seafood 30m", text(m, R.id.res_name) + " " + text(m, R.id.textmulticuisines) + " " + text(m, R.id.res_time));
		ImageView pic = (ImageView) m.findViewById(R.id.res_img);
		// Waits until the image has been loaded as a bitmap 64 pixels wide.
		Wait.until(() -> pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64); // the stand-in's picture
		ViewGroup cats = (ViewGroup) ((ViewGroup) m.findViewById(R.id.ll_menuorder)).getChildAt(0);
		assertEquals("Beverages", text(cats.getChildAt(2), R.id.tv_menuorder));
		cats.getChildAt(0).performClick();
		// Advances the main looper's clock by two seconds so delayed work from the expand tap
		// runs.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(asList("Masala Dosa Rs. 90", "Idli (2 pcs) Rs. 40", "Ven Pongal Rs. 60"), items(cats.getChildAt(0)));

		((SlidingDrawer) m.findViewById(R.id.slidingDrawer1)).open();
		ShadowLooper.idleMainLooper();
		View shortcut = ((ListView) m.findViewById(R.id.list_slidermenu)).getChildAt(1);
		assertEquals("Seafood", text(shortcut, R.id.food_name));
		// Tapping the Seafood shortcut collapses the first category and opens the second, as the
		// next two assertions show.
		shortcut.performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(asList(), items(cats.getChildAt(0)));
		assertEquals(asList("Fish Curry Meals Rs. 180", "Prawn Masala Rs. 220"), items(cats.getChildAt(1)));
		// An empty cart still lists every charge, each at 0.
		assertEquals(asList("Total Amount  Rs.0", "Delivery Charge  Rs.0", "Packing  Rs.0", "GST  Rs.0"), bill(m));
	}

	@Test
	public void aReplyWithoutTheMenuKeepsTheStoredCart() throws Exception { // the server knows no restaurant 199
		Application app = RuntimeEnvironment.getApplication();
		SharedPro.setResDetails(app, "199|1|1|Closed Kitchen|closed_kitchen");
		SharedPreferences cart = app.getSharedPreferences("CART199", 0);
		cart.edit().putString("CART_ORDERS", "Idli (2 pcs)|40|11|1102|1|[]").commit();
		// Opened directly with only the id in the intent; the details come from the preferences
		// set above.
		MenuOrder m = Robolectric.buildActivity(MenuOrder.class, new Intent(app, MenuOrder.class).putExtra("RES_ID", "199")).setup().get();
		// The adapter appears once the reply has been handled.
		Wait.until(() -> ((ListView) m.findViewById(R.id.calculation_list)).getAdapter() != null);
		// The cart is left exactly as written, although the reply carried no menu.
		assertEquals("Idli (2 pcs)|40|11|1102|1|[]", cart.getString("CART_ORDERS", ""));
	}
}
