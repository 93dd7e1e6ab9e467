/*
 * Runs the restaurant search from the launcher. The launcher screen takes a GPS position, shows
 * its address and, on request, opens RestaurantsMap with that position or with a typed keyword.
 * RestaurantsMap then fills its scroll view with one card per restaurant. cards walks that view
 * tree to read names and distances, and warning waits for the failure dialog. Network failure is
 * produced by a proxy pointing at a closed local port.
 */
package valbefen.nscript.in.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import valbefen.nscript.in.R;
import valbefen.nscript.in.Wait;
import valbefen.nscript.in.restaurants.RestaurantFrame1;
import valbefen.nscript.in.restaurants.RestaurantsMap;

/**
 * From the launcher against the stand-in server: position -> address -> nearby list,
 * and keyword -> list.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRestaurantsTest {

	/**
	 * Kept from launch so a test can feed a position to the listeners the launcher registered.
	 */
	LocationManager lm;

	MapBackground launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Permission is granted and GPS enabled before the screen is built, so its setup can
		// register for GPS updates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The launcher is found from the manifest's launch intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MapBackground.class, launch).setup().get();
	}

	static Activity next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the tap opened something other than RestaurantsMap, instead of building
		// the wrong screen.
		assertEquals(RestaurantsMap.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(RestaurantsMap.class, next).setup().get();
	}

	/** The texts of the views with the given id on the visible cards (611 name, 612 distance). */
	static List<String> cards(View v, int id, List<String> out) {
		// A hidden view ends the walk for its whole subtree, so cards hidden by the search box
		// drop out of the result.
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v.getId() == id)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				cards(((ViewGroup) v).getChildAt(i), id, out);
		return out;
	}

	Activity keyword(String word) throws Exception {
		MapBackground start = launch();
		start.findViewById(R.id.location_bnt2).performClick();
		// The keyword field exists only after the keyword button has been handled, so the wait
		// must come before setText.
		Wait.until(() -> start.findViewById(R.id.location_keyword_et1) != null);
		((EditText) start.findViewById(R.id.location_keyword_et1)).setText(word);
		start.findViewById(R.id.location_keyword_bnt1).performClick();
		return next(start);
	}

	@Test
	public void positionShowsAddressThenNearbyRestaurantsWithDistances() throws Exception {
		MapBackground start = launch();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(13.0827);
		fix.setLongitude(80.2707);
		fix.setTime(System.currentTimeMillis());
		// Delivers the position to the registered GPS listeners, which starts the address lookup.
		shadowOf(lm).simulateLocation(fix);
		View find = start.findViewById(R.id.location_bnt1);
		// The find button becomes visible only once the address has come back.
		Wait.until(() -> find.getVisibility() == View.VISIBLE);
		TextView bubble = (TextView) start.findViewById(R.id.location_iv2);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("Chennai Central, Chennai, Tamil Nadu 600003, India", bubble.getText().toString());

		find.performClick();
		Activity list = next(start);
		View cards = list.findViewById(R.id.scrollView1_res);
		// Cards are added when the list request answers, so the wait ends on the first card.
		Wait.until(() -> ((ViewGroup) cards).getChildCount() > 0);
		// Names appear nearest first, in the same order as the distances below.
		assertEquals(Arrays.asList("Marina Bites", "T Nagar Pizza House", "Anna Nagar Tandoor", "Adyar Dragon Wok"),
				cards(cards, 611, new ArrayList<String>()));
		assertEquals(Arrays.asList("3.0 Km away", "6.0 Km away", "6.6 Km away", "8.6 Km away"),
				cards(cards, 612, new ArrayList<String>()));

		((EditText) list.findViewById(R.id.search_restaurants)).setText("tandoor");
		// The search box filters the cards already shown without a new request; lowercase
		// "tandoor" still matches "Anna Nagar Tandoor".
		assertEquals(Arrays.asList("Anna Nagar Tandoor"), cards(cards, 611, new ArrayList<String>()));
	}

	@Test
	public void keywordListsMatchingRestaurants() throws Exception {
		Activity list = keyword("pizza");
		View cards = list.findViewById(R.id.scrollView1_res);
		Wait.until(() -> ((ViewGroup) cards).getChildCount() > 0);
		assertEquals(Arrays.asList("T Nagar Pizza House"), cards(cards, 611, new ArrayList<String>()));
	}

	static String warning() throws Exception {
		// ProgressDialog extends AlertDialog, so the loading dialog is skipped and only the
		// warning that follows it is returned.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Warning!", shadowOf(alert).getTitle().toString());
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void keywordMatchingNothingShowsTheWarning() throws Exception {
		keyword("sushi");
		// A keyword with no match gives the same message as a connection failure.
		assertEquals("unable to fetch data, check internet connection", warning());
	}

	@Test
	public void positionFarFromEveryRestaurantSaysNoneIsNear() throws Exception {
		// A position far from all four restaurants, passed straight to RestaurantsMap as string
		// extras.
		Intent far = new Intent(RuntimeEnvironment.getApplication(), RestaurantsMap.class)
				.putExtra("FROM", "GPS").putExtra("GPS_LAT", "28.6").putExtra("GPS_LON", "77.2");
		Robolectric.buildActivity(RestaurantsMap.class, far).setup();
		assertEquals("Restaurants unavailable to your location", warning());
	}

	static Intent byKeyword(String word) {
		return new Intent(RuntimeEnvironment.getApplication(), RestaurantsMap.class).putExtra("FROM", "KEYWORD").putExtra("KEYWORD", word);
	}

	@Test
	public void typingInTheSearchBoxOfflineBeforeAnyResultShowsNothing() {
		// The static list persists between tests in the same JVM, so it is cleared to reproduce a
		// first run.
		RestaurantFrame1.dataTypeListX = null; // nothing fetched yet in this run
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, the search box has no fetched list to filter.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity list = Robolectric.buildActivity(RestaurantsMap.class, byKeyword("pizza")).setup().get();
		((EditText) list.findViewById(R.id.search_restaurants)).setText("pizza");
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.scrollView1_res)).getChildCount());
	}

	@Test
	public void keywordSearchThatCannotReachTheServerShowsTheWarning() throws Exception {
		ProxySelector direct = ProxySelector.getDefault();
		// Replaces the JVM-wide selector so every URL goes through a proxy on loopback port 1,
		// where nothing listens, and each connection is refused.
		ProxySelector.setDefault(new ProxySelector() { // every connection is refused, as with no network
			public List<Proxy> select(URI uri) {
				return Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			Robolectric.buildActivity(RestaurantsMap.class, byKeyword("pizza")).setup();
			assertEquals("unable to fetch data, check internet connection", warning());
		} finally {
			// Restored in finally so a failed assertion cannot leave later tests offline.
			ProxySelector.setDefault(direct);
		}
	}
}
