/*
 * Opens the pickup-or-delivery screen with a restaurant-details string, optionally flips its
 * switch, types a coupon and taps order. It then checks what SharedPro stored and which screen
 * opened. A known coupon holds the screen on a confirmation dialog until OK is tapped, while an
 * unknown one shows a toast and moves on at once. In both cases the next screen is MenuOrder for
 * the id alone, and this screen finishes.
 */
package valbefen.nscript.in.deliveryMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.menuOrder.MenuOrder;
import valbefen.nscript.in.operation.SharedPro;

@RunWith(RobolectricTestRunner.class)
public class DeliveryModeTest {

	/**
	 * Id 101 with both modes offered, so the switch can move from pickup to delivery.
	 */
	static final String MARINA = "101|1|1|Marina Bites|marina_bites";

	/** DeliveryMode as a tapped card opens it, with the coupon typed and "order your food" tapped. */
	static Activity orderWithCoupon(boolean switchToDelivery, String coupon) {
		SharedPro.setResDetails(RuntimeEnvironment.getApplication(), MARINA);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMode.class).putExtra("RES_ID", MARINA);
		Activity activity = Robolectric.buildActivity(DeliveryMode.class, intent).setup().get();
		// Pickup is the mode stored before any tap.
		assertEquals("pickup", SharedPro.deliverModeGetter(activity));
		assertEquals("Pickup", ((TextView) activity.findViewById(R.id.switch_label)).getText().toString());
		if (switchToDelivery) {
			activity.findViewById(R.id.switch_root).performClick();
			assertEquals("Delivery", ((TextView) activity.findViewById(R.id.switch_label)).getText().toString());
		}
		((EditText) activity.findViewById(R.id.ed_coupon_code)).setText(coupon);
		activity.findViewById(R.id.rl_order_your_food).performClick();
		return activity;
	}

	static void assertMenuOrderFor101(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuOrder.class.getName(), next.getComponent().getClassName());
		// Only the first field of the details string, the id, is passed on.
		assertEquals("101", next.getStringExtra("RES_ID"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchToDeliveryAndValidCouponConfirmedOpensMenuOrder() throws Exception {
		final Activity activity = orderWithCoupon(true, "FLAT50");
		// Waits for a showing dialog that has the content view, so a dialog shown while the coupon
		// request runs does not end the wait.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);

		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("Rs 50 off on orders above Rs 200",
				((TextView) alert.findViewById(R.id.content)).getText().toString());
		assertEquals("delivery", SharedPro.deliverModeGetter(activity));
		assertTrue(SharedPro.getCuponValid(activity));
		assertEquals("Amount", SharedPro.getCuponType(activity));
		// Price and minimum are stored as strings from the server reply: Rs 50 off above Rs 200.
		assertEquals("50", SharedPro.getCuponPrice(activity));
		assertEquals("200", SharedPro.getCuponMinAmt(activity));
		assertEquals("both", SharedPro.getCuponDeliveryType(activity));
		// The typed code is kept in the DELIVERY_MODE preferences, read here directly rather than
		// through SharedPro.
		assertEquals("FLAT50", activity.getSharedPreferences("DELIVERY_MODE", 0).getString("COUPON_CODE", null));
		// The screen stays open until the alert is confirmed.
		assertFalse(activity.isFinishing());

		alert.findViewById(R.id._ok).performClick();
		assertMenuOrderFor101(activity);
	}

	@Test
	public void unknownCouponSaysInvalidAndOpensMenuOrder() throws Exception {
		final Activity activity = orderWithCoupon(false, "NOSUCHCODE");
		// Both the toast and the started intent must appear; peek leaves the intent in place for
		// assertMenuOrderFor101 to consume.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null && ShadowToast.getLatestToast() != null);

		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("Coupon Invalid", ((TextView) toast.findViewById(R.id.textView1)).getText().toString());
		assertFalse(SharedPro.getCuponValid(activity));
		// An invalid code is stored as an empty string rather than removed, so the key reads ""
		// and not null.
		assertEquals("", activity.getSharedPreferences("DELIVERY_MODE", 0).getString("COUPON_CODE", null));
		assertEquals("pickup", SharedPro.deliverModeGetter(activity));
		assertMenuOrderFor101(activity);
	}

	@Test
	public void aSingleModeIsStoredAndNamedAndTheSwitchStaysPut() {
		// In the second and third fields, "0|1" offers only delivery and "1|0" only pickup; the
		// single mode offered is stored, and tapping the switch leaves it unchanged.
		for (String[] kind : new String[][] { { "0|1", "delivery", "Delivery" }, { "1|0", "pickup", "Pickup" } }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMode.class)
					.putExtra("RES_ID", "102|" + kind[0] + "|Harbour Grill|harbour_grill");
			Activity activity = Robolectric.buildActivity(DeliveryMode.class, intent).setup().get();
			activity.findViewById(R.id.switch_root).performClick();
			assertEquals(kind[1], SharedPro.deliverModeGetter(activity));
			assertEquals(kind[2], ((TextView) activity.findViewById(R.id.switch_label)).getText().toString());
		}
	}
}
