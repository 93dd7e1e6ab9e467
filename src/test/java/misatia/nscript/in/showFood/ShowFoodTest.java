/*
 * Drives the dish screen from MenuOrder. It opens a category, taps an item, builds ShowFood from
 * the intent MenuOrder started, and works its choice list with tap. Then it checks the price, the
 * cart row back in MenuOrder, and that ShowFood closes itself when the item is missing from the
 * stored menu. open, text and toast come from MenuOrderTest.
 */
package misatia.nscript.in.showFood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static valbefen.nscript.in.menuOrder.MenuOrderTest.*;

import android.view.*;
import android.widget.ExpandableListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import valbefen.nscript.in.PreviousOrder.FetchResDetails;
import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.menuOrder.MenuOrder;

@RunWith(RobolectricTestRunner.class)
public class ShowFoodTest {
	static void tap(ExpandableListView list, int position) { // a group or a choice row
		// Selecting scrolls the row into the laid-out range, and idling runs that layout.
		// getChildAt counts from the first visible row: position 3 with row 2 first visible is
		// child 1.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// performClick is true only for a view with its own click listener, as a choice row has. A
		// group row returns false and needs the list's item click.
		if (!row.performClick()) // a group: the list's item click opens it
			list.performItemClick(row, position, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void choicesSetThePriceAndGoIntoTheCart() throws Exception {
		ActivityController<MenuOrder> mc = open("101|1|1|Marina Bites|marina_bites", false, "", "");
		MenuOrder m = mc.get();
		// The first child of ll_menuorder holds the categories. Index 1 is the seafood category;
		// index 0, used below, is tiffin.
		ViewGroup seafood = (ViewGroup) ((ViewGroup) ((ViewGroup) m.findViewById(R.id.ll_menuorder)).getChildAt(0)).getChildAt(1);
		seafood.performClick();
		// Two seconds of main-looper time let the category's expandable part open before its item
		// is clicked.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Pausing before the click and stopping after it mirror MenuOrder leaving the screen, so
		// the later restart resumes it the way the device would.
		mc.pause();
		((ViewGroup) seafood.findViewById(R.id.expandable)).getChildAt(0).performClick();
		mc.stop();
		ShowFood s = Robolectric.buildActivity(ShowFood.class, shadowOf(m).getNextStartedActivity()).setup().get();
		assertEquals("Fish Curry Meals Rs.180", text(s, R.id.food_name) + " " + text(s, R.id.food_cost));
		s.findViewById(R.id.cart_add).performClick();
		// Adding without the required choice only toasts; the screen stays open for customising.
		assertEquals("Please Customize your Food", toast());
		assertFalse(s.isFinishing());

		ShadowLooper.idleMainLooper();
		ExpandableListView choices = (ExpandableListView) s.findViewById(R.id.exl1);
		for (int position : new int[] { 0, 2, 3, 3 }) // Size (opens, Regular), Large, Sides (Size closes), Prawn Fry
			tap(choices, position);
		// The base Rs.180 becomes Rs.360 with the chosen Large size and Prawn Fry. The plus button
		// then doubles it to Rs.720 for two.
		assertEquals("Rs.360", text(s, R.id.food_cost));
		s.findViewById(R.id.hldr_cart_plus).performClick();
		assertEquals("Rs.720", text(s, R.id.food_cost));
		s.findViewById(R.id.cart_add).performClick();
		// A successful add finishes ShowFood, returning to MenuOrder.
		assertTrue(s.isFinishing());

		// Bringing MenuOrder back to the front makes it read the cart ShowFood stored.
		mc.restart().start().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("MYCART (2) Rs.767", text(m, R.id.textMyCart) + " " + text(m, R.id.textTotalcost));
		View row = ((ViewGroup) m.findViewById(R.id.cart_list_view)).getChildAt(0);
		// The row joins name, count, cost and the chosen sub-items, separated by ", ".
		assertEquals("Fish Curry Meals 2 720 Large, Prawn Fry", text(row, R.id.hldr_cart_name) + " " + text(row, R.id.hldr_cart_count)
				+ " " + text(row, R.id.hldr_cart_cost) + " " + text(row, R.id.hldr_cart_subitems));
	}

	@Test
	public void anItemMissingFromTheStoredMenuClosesTheScreen() throws Exception {
		MenuOrder m = open("101|1|1|Marina Bites|marina_bites", false, "", "").get();
		new FetchResDetails(m, "102|Anna Nagar Tandoor|open$"); // a reorder stores another restaurant's menu
		Wait.until(() -> shadowOf(m).getNextStartedActivity() != null); // its DeliveryMode, once the menu is stored
		ViewGroup tiffin = (ViewGroup) ((ViewGroup) ((ViewGroup) m.findViewById(R.id.ll_menuorder)).getChildAt(0)).getChildAt(0);
		tiffin.performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		((ViewGroup) tiffin.findViewById(R.id.expandable)).getChildAt(0).performClick();
		// With the other restaurant's menu stored, the tiffin item cannot be found there, and
		// ShowFood finishes during setup.
		assertTrue(Robolectric.buildActivity(ShowFood.class, shadowOf(m).getNextStartedActivity()).setup().get().isFinishing());
	}
}
