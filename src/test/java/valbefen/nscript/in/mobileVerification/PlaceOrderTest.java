/*
 * Drives a pickup order for restaurant 101 through the app's screens and the test HTTP server. The
 * @Before seeds the preferences that earlier screens would write. order() fills
 * SelectDeliveryAddress and opens the MobileVerification it starts, and verify() enters the SMS
 * code. The server's log file supplies the sent code and shows what the server received. Every
 * test needs the server running and writing target/stub-server.log, and idle() waits out each
 * request's progress dialog.
 */
package valbefen.nscript.in.mobileVerification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valbefen.nscript.in.PreviousOrder.PreviousOrderDatabaseHandler;
import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.deliveryAddress.SelectDeliveryAddress;
import valbefen.nscript.in.end.ThankYou;
import valbefen.nscript.in.location.MapBackground;
import valbefen.nscript.in.operation.SharedPro;

/** Order on SelectDeliveryAddress, the SMS code, and each payment way, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
	Application app;
	/**
	 * Set by order(). The card test later hands the payment return link to this same instance with
	 * newIntent, so order() must run first.
	 */
	ActivityController<SelectDeliveryAddress> address;

	@Before
	public void cartOfRestaurant101() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// what the earlier screens store: the restaurant (list), pickup (DeliveryMode), its menu and
		// payment flags (fetchforfood), two idlis in the cart and the totals (ShowFood, CartAdapter)
		SharedPro.setResDetails(app, "101|1|1|Marina Bites|marina_bites");
		SharedPro.deliveryModeSetter(app, "pickup");
		// The menu is fetched with a real POST and its raw reply is stored as is, so setup already
		// fails if the server is down.
		SharedPro.setFethFoodData(app, post("https://food-orders.example/api/restaurant_order_new-2.php?version_code=20&version=2.3&id=101"));
		SharedPro.setResDelivery(app, "yes", "yes");
		// The cart is kept in a file named CART plus the restaurant id. Two idlis at 40 give the
		// 80.0 total stored below.
		app.getSharedPreferences("CART101", 0).edit().putString("CART_ORDERS", "Idli (2 pcs)|40|11|1102|2|[]").commit();
		app.getSharedPreferences("RES_DETAILS", 0).edit().putString("TOAL_AMOUNT", "80.0").putString("PAYABLE_AMOUNT", "94.5").commit();
	}

	@Test
	public void cashOnDeliveryIsRecordedAndThanked() throws Exception {
		Activity verification = order(R.id.radio1);
		String orderId = SharedPro.getOrderID(verification);
		verify(verification, smsCode(orderId));

		Intent next = shadowOf(verification).getNextStartedActivity();
		assertEquals(ThankYou.class.getName(), next.getComponent().getClassName());
		// A successful cash order empties the cart and adds exactly one row to the previous
		// orders.
		assertEquals("", app.getSharedPreferences("CART101", 0).getString("CART_ORDERS", ""));
		assertEquals(1, DatabaseUtils.queryNumEntries(new PreviousOrderDatabaseHandler(app).getReadableDatabase(), PreviousOrderDatabaseHandler.TABLE_NAME));
		// Built from the intent actually started, so ThankYou sees the extras MobileVerification
		// gave it.
		Activity thanks = Robolectric.buildActivity(ThankYou.class, next).setup().get();
		assertTrue(((TextView) thanks.findViewById(R.id.mode_mobile)).getText().toString().endsWith("Order Id: " + orderId));
		// The button is reached by position, as the root's last child, and must lead back to
		// MapBackground.
		ViewGroup root = (ViewGroup) thanks.findViewById(R.id.poster).getParent();
		root.getChildAt(root.getChildCount() - 1).performClick();
		assertEquals(MapBackground.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongOrEmptyCodeIsRefusedAndResendAsksAgain() throws Exception {
		Activity verification = order(R.id.radio1);
		String orderId = SharedPro.getOrderID(verification);
		verify(verification, "");
		assertEquals("Enter 4 digit code", toast());
		// Picks a code certain to differ from the one sent: 1111 if the server sent 0000, else
		// 0000.
		verify(verification, smsCode(orderId).equals("0000") ? "1111" : "0000");
		assertEquals("code mismatched", toast());
		// Log length before the resend, so that only lines written after it are searched.
		int logged = log().length();
		verification.findViewById(R.id.rl_mobile_resend).performClick();
		idle();
		assertTrue(log().substring(logged).contains("SMS code for order " + orderId + ": "));
		// Resending the code keeps the same order id.
		assertEquals(orderId, SharedPro.getOrderID(verification));
	}

	@Test
	public void cardPageAnswersUnpaidAndTheReturnLinkReportsFailed() throws Exception {
		Activity verification = order(R.id.radio0);
		verify(verification, smsCode(SharedPro.getOrderID(verification)));

		Intent browser = shadowOf(verification).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are not followed, so the Location header, which is the link back into the app,
		// can be read.
		page.setInstanceFollowRedirects(false);
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
		// The return link must match SelectDeliveryAddress's intent filter.
		assertEquals(SelectDeliveryAddress.class.getName(), app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		// Delivered to the very screen the order came from, as a browser returning to the app
		// would.
		address.newIntent(back);
		assertEquals("Failed", toast());
		// A failed card payment keeps the cart, unlike the cash case, which clears it.
		assertEquals("Idli (2 pcs)|40|11|1102|2|[]", app.getSharedPreferences("CART101", 0).getString("CART_ORDERS", ""));
	}

	@Test
	public void paytmAnswersUnpaidAndTheResultIsPosted() throws Exception {
		Activity verification = order(R.id.radio2);
		String orderId = SharedPro.getOrderID(verification);
		verify(verification, smsCode(orderId));

		assertEquals("Payment not completed", toast());
		assertTrue(verification.isFinishing());
		// The log must show that the server received the failed Paytm result for this order.
		Wait.until(() -> log().contains("Paytm return for order " + orderId + ": STATUS=TXN_FAILURE"));
	}

	@Test
	public void cartLinesTheStoredMenuCannotDescribeAreLeftOutOfAValidOrder() throws Exception {
		// Masala Dosa was added while listed under category 12; Ven Pongal's menu entry has no choice groups
		app.getSharedPreferences("CART101", 0).edit().putString("CART_ORDERS",
				"Masala Dosa|90|12|1101|1|[]^Idli (2 pcs)|40|11|1102|2|[]^Ven Pongal|60|11|1103|1|[]").commit();
		String pongal = "\"item_title\":\"Ven Pongal\",\"item_price\":\"60\",\"item_addon_title\":\"Customize\"";
		// Removes Pongal's item_choice key from the stored menu text, so its entry has no choice
		// groups.
		SharedPro.setFethFoodData(app, SharedPro.getFethFoodData(app).replace(pongal + ",\"item_choice\":[]", pongal));
		String orderId = SharedPro.getOrderID(order(R.id.radio1));
		// Only the Idli line is counted: 2 × 40 = 80.00. With Masala Dosa (90) and Pongal (60)
		// added, it would be 230.00.
		assertTrue(log().contains("Order " + orderId + " stored: restaurant 101, PICKUP, COD, items 80.00,"));
	}

	@Test
	public void aDeliveryAddressWithABackslashIsPostedAsValidJson() throws Exception {
		// what choosing a saved address and Order store for a delivery (the address book turns " into ', not \)
		SharedPro.deliveryModeSetter(app, "delivery");
		SharedPro.setPaymentType(app, "COD");
		// The Java literal holds one backslash, which the posted JSON must escape.
		app.getSharedPreferences("DELIVERY_ADDRESS", 0).edit().putString("NAME", "Ravi").putString("BLOCK", "Flat 4\\B")
				.putString("STREET", "Beach Road").putString("LOCATION", "Triplicane").commit();
		// MobileVerification is opened directly here, so the contact details and time stamp that
		// Order would store are written by hand. The time stamp is in seconds.
		app.getSharedPreferences("ORDER_DETAILS", 0).edit().putString("UNIX_TIME_STAMP", "" + System.currentTimeMillis() / 1000)
				.putString("CONTACT_NO", "9840012345").putString("EMAIL_ID", "guest@example.com").commit();
		Activity verification = Robolectric.buildActivity(MobileVerification.class,
				new Intent(app, MobileVerification.class).putExtra("FROM", "address")).setup().get();
		idle();
		// An id other than 0000 means the server parsed the order and returned an id.
		assertNotEquals("0000", SharedPro.getOrderID(verification));
	}

	/** Contact, e-mail and a payment way on SelectDeliveryAddress, Order, and the MobileVerification it starts. */
	Activity order(int payment) throws Exception {
		address = Robolectric.buildActivity(SelectDeliveryAddress.class).setup();
		idle();
		Activity a = address.get();
		((EditText) a.findViewById(R.id.sa_ed_contact)).setText("9840012345");
		((EditText) a.findViewById(R.id.sa_ed_email)).setText("guest@example.com");
		// payment is the id of a payment radio button: these tests use radio0 for card, radio1 for
		// cash and radio2 for Paytm.
		a.findViewById(payment).performClick();
		a.findViewById(R.id.sa_rl_order).performClick();
		// The Order click must start MobileVerification, which is then built from that same intent
		// so that its extras carry over.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MobileVerification.class.getName(), next.getComponent().getClassName());
		Activity verification = Robolectric.buildActivity(MobileVerification.class, next).setup().get();
		idle();
		assertNotEquals("0000", SharedPro.getOrderID(verification)); // the id the server returned
		return verification;
	}

	/**
	 * Types the code as given, even an empty one, taps Verify and waits for the request to finish.
	 */
	void verify(Activity verification, String code) throws Exception {
		((EditText) verification.findViewById(R.id.ed_mobile_code)).setText(code);
		verification.findViewById(R.id.rl_mobile_verify).performClick();
		idle();
	}

	/** Idles until the request's progress dialog is gone. */
	static void idle() throws Exception {
		// This is also true when no dialog was ever shown, so the wait ends at once if the click
		// made no request.
		Wait.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	static String toast() {
		// The app's toasts use a custom view with the text in textView1. Only the latest toast is
		// read, so call this right after the action.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
	}

	/** The code the server logs as sent by SMS, as the user reads it. */
	static String smsCode(String orderId) throws Exception {
		String line = "SMS code for order " + orderId + ": ";
		Wait.until(() -> log().contains(line));
		String log = log();
		// lastIndexOf takes the newest send, which matters after a resend. The four characters
		// after the prefix are the code: "…order 57: 4821" gives 4821.
		return log.substring(log.lastIndexOf(line) + line.length()).substring(0, 4);
	}

	static String log() throws Exception {
		// ISO-8859-1 maps every byte to one char, so reading never fails on bytes that are invalid
		// UTF-8, and string offsets equal byte offsets.
		return new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.ISO_8859_1);
	}

	static String post(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		// try-with-resources closes the stream. A reply with status 400 or above makes
		// getInputStream throw.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
