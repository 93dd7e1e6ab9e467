package valbefen.nscript.in.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import valbefen.nscript.in.deliveryMode.DeliveryMode;

/** A QR link opens DeliveryMode for its restaurant, also after Back from a list-opened DeliveryMode. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeTest {

	@Test
	public void qrLinkOpensDeliveryModeAfterBackFromAListDeliveryMode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String res = "101|1|1|Marina Bites|marina_bites";
		// A DeliveryMode opened as if from the list, then left with Back, comes first, so the QR
		// flow runs after it.
		buildActivity(DeliveryMode.class, new Intent(app, DeliveryMode.class).putExtra("RES_ID", res)).setup().get().onBackPressed();

		JSONObject r = new JSONObject().put("id", "101").put("pickup", "1").put("delivery", "1").put("name", "Marina Bites").put("pic", "marina_bites");
		// The other keys are filled with "x", and only the five above are checked.
		for (String k : "logourl address area city state country pincode review latitude longitude".split(" "))
			r.put(k, "x");
		String json = new JSONObject().put("restaurants", new JSONArray().put(r)).toString();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nscript://qr?res=" + URLEncoder.encode(json, "UTF-8")));
		// The link must resolve to QRcode through its intent filter.
		assertEquals(QRcode.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		ActivityController<QRcode> qr = buildActivity(QRcode.class, link).setup();
		Intent toMode = shadowOf(qr.get()).getNextStartedActivity();
		assertEquals(DeliveryMode.class.getName(), toMode.getComponent().getClassName());
		assertEquals(res, toMode.getStringExtra("RES_ID"));
		assertEquals(res, app.getSharedPreferences("RES_DETAILS", 0).getString("RES_DETAILS_VALUE", ""));

		// Back from the QR's DeliveryMode closes the QR screen instead of opening the restaurant again
		buildActivity(DeliveryMode.class, toMode).setup().get().onBackPressed();
		// Returning to the QR screen must finish it instead of starting DeliveryMode again.
		qr.pause().resume();
		assertTrue(qr.get().isFinishing());
		assertEquals(null, shadowOf(qr.get()).getNextStartedActivity());
	}

	@Test
	public void linkWithoutARestaurantOrWithABrokenEscapeOpensNothing() {
		// The first link has no res parameter. In the second, % is not followed by two hex digits,
		// so the value cannot be decoded.
		for (String uri : new String[] { "nscript://qr?id=101", "nscript://qr?res=100%" }) {
			ActivityController<QRcode> qr = buildActivity(QRcode.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
			assertEquals(uri, null, shadowOf(qr.get()).getNextStartedActivity());
		}
	}
}
