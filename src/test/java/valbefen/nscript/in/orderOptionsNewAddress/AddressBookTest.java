/*
 * Runs the address book from a delivery checkout for restaurant 101, using the helpers of
 * SelectDeliveryAddressTest. An address completed from a location suggestion is saved in
 * NewAddress, shown by ListAddress, then edited and deleted in EditMode. An address beyond the
 * restaurant's range is refused, and nothing is stored.
 */
package valbefen.nscript.in.orderOptionsNewAddress;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static valbefen.nscript.in.deliveryAddress.SelectDeliveryAddressTest.*;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.deliveryAddress.SelectDeliveryAddress;
import valbefen.nscript.in.orderOptionsAddressAndEditMode.EditMode;
import valbefen.nscript.in.orderOptionsAddressAndEditMode.ListAddress;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	@Test
	public void saveFromSuggestionThenListEditAndDelete() throws Exception {
		SelectDeliveryAddress sda = checkout(MARINA, "delivery").get();
		NewAddress na = newAddress(sda, "Myla");
		AutoCompleteTextView location = na.findViewById(R.id.ed_location);
		// Suggestions arrive after a request, so the test waits for the adapter to fill.
		Wait.until(() -> location.getAdapter().getCount() > 0);
		location.setText((String) location.getAdapter().getItem(0));
		assertEquals("Mylapore, Chennai, Tamil Nadu 600004, India", location.getText().toString());
		na.findViewById(R.id.rl_save).performClick();
		// A successful save closes NewAddress.
		Wait.until(na::isFinishing);

		sda.findViewById(R.id.sa_rl_list_address).performClick();
		ActivityController<ListAddress> lc = buildActivity(ListAddress.class, shadowOf(sda).getNextStartedActivity()).setup();
		ListView list = lc.get().findViewById(R.id.list_of_address);
		// The first row is built and clicked directly, and it must start EditMode for that
		// address.
		list.getAdapter().getView(0, null, list).performClick();
		Intent edit = shadowOf(lc.get()).getNextStartedActivity();
		EditMode em = buildActivity(EditMode.class, edit).setup().get();
		assertEquals("Kutchery Road", text(em, R.id.edit_address_street));
		set(em, R.id.edit_address_street, "Luz Church Road");
		em.findViewById(R.id.rl_address_save).performClick();
		// Pausing and resuming make ListAddress read the stored addresses again.
		lc.pause().resume();
		assertEquals("Luz Church Road", text(list.getAdapter().getView(0, null, list), R.id.address_street));

		// EditMode's cancel button deletes the address, as the count of 0 below shows.
		buildActivity(EditMode.class, edit).setup().get().findViewById(R.id.rl_address_cancel).performClick();
		lc.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(buildActivity(EditMode.class, edit).setup().get().isFinishing()); // its address is gone
	}

	@Test
	public void addressOutOfRangeIsNotSaved() throws Exception { // Tambaram is out of 101's 5 km range
		NewAddress na = newAddress(checkout(MARINA, "delivery").get(), "Tambaram");
		na.findViewById(R.id.rl_save).performClick();
		Wait.until(() -> "Delivery location too long from restaurant".equals(toast()));
		assertFalse(na.isFinishing());
		// DatabaseHandler reads the saved addresses directly, so this shows that nothing was
		// stored.
		assertEquals(0, new DatabaseHandler(na).getAllAddress().size());
	}
}
