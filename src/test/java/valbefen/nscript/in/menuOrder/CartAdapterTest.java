/*
 * Opens a restaurant's menu with a prepared cart through MenuOrderTest.open, then pulls out the
 * cart drawer. The tests tap the plus, minus and cross buttons of the first row, reading the
 * payable amount, the bill rows and the checkout result after each tap. The figures follow from
 * the restaurant's charges on the server and from the coupon stored by DeliveryMode, so each test
 * fixes one restaurant and mode.
 */
package valbefen.nscript.in.menuOrder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static valbefen.nscript.in.menuOrder.MenuOrderTest.*;

import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import valbefen.nscript.in.R;

/** The cart drawer; the totals come from the server's restaurant_details and the stored coupon. */
@RunWith(RobolectricTestRunner.class)
public class CartAdapterTest {
	static final String MARINA = "101|1|1|Marina Bites|marina_bites";

	static MenuOrder cart(String res, boolean toggleMode, String coupon, String cart) throws Exception {
		MenuOrder m = open(res, toggleMode, coupon, cart).get();
		((SlidingDrawer) m.findViewById(R.id.slidingDrawer2)).open();
		// Runs posted work so the drawer's list and totals are in place before any row is read.
		ShadowLooper.idleMainLooper();
		return m;
	}

	/** Taps a button of the first cart row; returns the payable amount shown. */
	static String tap(MenuOrder m, int button) {
		((ListView) m.findViewById(R.id.cart_list_view)).getChildAt(0).findViewById(button).performClick();
		// Lets the row's change reach the totals before the amount is read.
		ShadowLooper.idleMainLooper();
		return text(m, R.id.c_payable_amount_top2);
	}

	@Test
	public void cartChangesTotalsAndChecksOutAboveTheMinimum() throws Exception {
		// In a cart entry the second field is the price and the fifth the quantity: one idli at
		// 40.
		MenuOrder m = cart(MARINA, true, "", "Idli (2 pcs)|40|11|1102|1|[]");
		assertEquals(asList("Total Amount  Rs.40", "Delivery Charge  Rs.30", "Packing  Rs.10", "GST  Rs.4"), bill(m));
		// 84 = 40 + 30 delivery + 10 packing + 4 GST.
		assertEquals("Rs.84", text(m, R.id.textTotalcost));
		assertEquals("Minimum amount= 150.0", checkout(m));
		tap(m, R.id.hldr_cart_plus);
		// Three at 40 make 120; with the same 30 and 10 and a GST of 8, the payable is 168, and
		// checkout now passes the 150 minimum.
		assertEquals("168", tap(m, R.id.hldr_cart_plus));
		assertEquals("MYCART (3)", text(m, R.id.textMyCart));
		assertEquals("SelectDeliveryAddress", checkout(m));
		// With two left: 80 + 30 + 10 + 6 GST = 126.
		assertEquals("126", tap(m, R.id.hldr_cart_minus));
		assertEquals("0", tap(m, R.id.hldr_cart_cross));
		// An empty cart gets its own refusal instead of the minimum message.
		assertEquals("Invalid Amount= 0.0", checkout(m));
	}

	@Test
	public void chargesAndOffersFollowTheRestaurant() throws Exception {
		MenuOrder m = cart("103|0|1|Adyar Dragon Wok|adyar_dragon_wok", false, "", "Tom Yum|150|31|3102|1|[]");
		assertEquals(asList("Total Amount  Rs.150", "Delivery Charge  Rs.40", "Packing  Rs.15", "Eco Bag  Rs.5", "GST  Rs.11"), bill(m));
		tap(m, R.id.hldr_cart_plus);
		tap(m, R.id.hldr_cart_plus);
		// Four at 150 make 600 and the delivery charge 60, so 600 + 60 + 15 + 5 + 34 GST = 714.
		assertEquals("714", tap(m, R.id.hldr_cart_plus)); // 10 % delivery charge above its minimum of 40
		assertEquals("Delivery Charge  Rs.60", bill(m).get(1));

		m = cart("102|1|0|Anna Nagar Tandoor|anna_nagar_tandoor", false, "", "Butter Naan|45|22|2201|2|[]");
		// Two naan at 45; this restaurant bills a service charge, service tax and an offer instead
		// of delivery and packing.
		assertEquals(asList("Total Amount  Rs.90", "Service Charge  Rs.5", "Service Tax  Rs.4", "Offer Amount -Rs.20"), bill(m));
		assertEquals("Minimum amount= 100.0", checkout(m));
		assertEquals("0", tap(m, R.id.hldr_cart_cross));
		// The offer row stays, at zero, once the cart is empty.
		assertEquals("Offer Amount -Rs.0", bill(m).get(3));
		m = cart("104|1|1|T Nagar Pizza House|t_nagar_pizza_house", true, "", "Potato Wedges|119|42|4202|2|[]");
		assertEquals(asList("Total Amount  Rs.238", "Delivery Charge  Rs.40", "GST  Rs.31", "Offer Amount -Rs.24"), bill(m));
		// 238 + 40 + 31 - 24 = 285.
		assertEquals("285", text(m, R.id.c_payable_amount_top2));
	}

	@Test
	public void couponsKeepToTheirMinimumCapAndMode() throws Exception {
		MenuOrder m = cart(MARINA, true, "FLAT50", "Idli (2 pcs)|40|11|1102|4|[]");
		// Four idli total 160, under the coupon's 200 minimum, so the coupon row shows 0, yet
		// checkout still goes through the coupon alert.
		assertEquals("Coupon Amount -Rs.0", bill(m).get(4));
		assertEquals("CouponAlert>SelectDeliveryAddress", checkout(m));
		assertEquals("200", tap(m, R.id.hldr_cart_plus));
		// A fifth idli brings the total to 200, the minimum, and the full 50 is taken off.
		assertEquals("Coupon Amount -Rs.50", bill(m).get(4));
		assertEquals("SelectDeliveryAddress", checkout(m));

		String cart = "Prawn Masala|220|12|1202|5|[]";
		m = cart(MARINA, true, "CARD10", cart);
		// Five at 220 come to 1100, of which the coupon takes 100.
		assertEquals("Coupon Amount -Rs.100", bill(m).get(4));
		assertEquals("1092", text(m, R.id.c_payable_amount_top2));
		m = cart(MARINA, false, "CARD10", cart);
		// Left in pickup, the same cart costs 1166, and checkout shows the coupon alert first.
		assertEquals("1166", text(m, R.id.c_payable_amount_top2));
		assertEquals("CouponAlert>SelectDeliveryAddress", checkout(m));
	}

	@Test
	public void rowsFollowTheCartAlsoWhenItIsEmptiedInAnotherMenuScreen() throws Exception {
		// '^' separates the two cart entries.
		String cart = "Fish Curry Meals<$>Large, Prawn Fry|360|12|1201|1|[5, 7]^Idli (2 pcs)|40|11|1102|1|[]";
		ActivityController<MenuOrder> first = open(MARINA, true, "", cart);
		// Stopped but not destroyed, so it can be resumed after the cart has been changed on
		// another screen.
		first.pause().stop();
		MenuOrder m = cart(MARINA, true, "", cart); // the same restaurant opened again
		tap(m, R.id.hldr_cart_cross);
		View row = ((ListView) m.findViewById(R.id.cart_list_view)).getChildAt(0);
		// After the first cross, the only row left is the idli entry, with no options.
		assertEquals("Idli (2 pcs) []", text(row, R.id.hldr_cart_name) + " [" + text(row, R.id.hldr_cart_subitems) + "]");
		tap(m, R.id.hldr_cart_cross);
		first.restart().start().resume();
		// The restarted first screen reads the cart again and shows no rows.
		assertEquals(0, ((ListView) first.get().findViewById(R.id.cart_list_view)).getCount());
	}
}
