/*
 * Checks that the side drawer on five screens is sized to the screen and that the menu icon opens
 * and closes it. It then checks that About Us shows its text and that each drawer item starts its
 * screen. LegalTerms is opened from the last intent started: each tab must load its page, turn its
 * label white and slide the switch knob. A new LegalTerms must come up on the last chosen tab.
 */
package valbefen.nscript.in.options;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbefen.nscript.in.PreviousOrder.PreviousOrder;
import valbefen.nscript.in.R;
import valbefen.nscript.in.location.MapBackground;
import valbefen.nscript.in.orderOptionsAddressAndEditMode.ListAddress;
import valbefen.nscript.in.orderOptionsNewAddress.NewAddress;

/** The side drawer, About Us and the legal terms. */
@RunWith(RobolectricTestRunner.class)
public class SideDrawerTest {

	@Test
	public void menuIconTogglesTheDrawerWhoseItemsOpenTheirScreens() {
		for (Class<? extends Activity> screen : new Class[] { AboutUs.class, LegalTerms.class, PreviousOrder.class, ListAddress.class, NewAddress.class }) {
			Activity a = buildActivity(screen).setup().get();
			View drawer = (View) a.findViewById(R.id.option_list_gp_home).getParent();
			// behind is the drawer's container. above is child 1 of the layer holding it, the
			// content that slides aside.
			View behind = (View) drawer.getParent(), above = ((ViewGroup) behind.getParent()).getChildAt(1);
			int w = a.getResources().getDisplayMetrics().widthPixels;
			// The drawer is the screen width less a seventh, in integer math: a 320 px screen
			// gives 320 − 45 = 275.
			assertEquals(w - w / 7, drawer.getLayoutParams().width);
			a.findViewById(R.id.menu_icon).performClick();
			assertEquals(screen.getName(), View.VISIBLE, behind.getVisibility());
			// Opening shifts the content left by exactly the drawer width, and closing returns it
			// to 0.
			assertEquals(-(w - w / 7), above.getTranslationX(), 0);
			a.findViewById(R.id.menu_icon).performClick();
			assertEquals(View.INVISIBLE, behind.getVisibility());
			assertEquals(0, above.getTranslationX(), 0);
		}
		Activity about = buildActivity(AboutUs.class).setup().get();
		assertEquals("About Us", ((TextView) about.findViewById(R.id.location_title)).getText().toString());
		assertEquals(about.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.about_us_tv1)).getText().toString());
		int[] items = { R.id.option_list_gp_home, R.id.option_list_gp_previous_orders, R.id.option_list_gp_about, R.id.option_list_gp_legal_terms };
		Class<?>[] opens = { MapBackground.class, PreviousOrder.class, AboutUs.class, LegalTerms.class };
		Intent next = null;
		for (int i = 0; i < items.length; i++) {
			about.findViewById(items[i]).performClick();
			// After the loop, next holds the LegalTerms intent, which is reused below to build
			// that screen.
			next = shadowOf(about).getNextStartedActivity();
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
		}

		Activity legal = buildActivity(LegalTerms.class, next).setup().get();
		WebView page = (WebView) legal.findViewById(R.id.webView1);
		// On first opening, LegalTerms shows trans1, the page of the terms tab.
		assertEquals("file:///android_asset/trans1.html", shadowOf(page).getLastLoadedUrl());
		View knob = legal.findViewById(R.id.lt_switch);
		int[] tabs = { R.id.lt_cancellation, R.id.lt_privacy, R.id.lt_terms }, labels = { R.id.tv_cancel, R.id.tv_privacy, R.id.tv_terms };
		for (int i = 0; i < tabs.length; i++) {
			legal.findViewById(tabs[i]).performClick();
			// The knob's slide is read right after the click, before idling the looper runs it.
			Animation slide = knob.getAnimation();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Tab i loads trans(3 − i): cancellation loads 3, privacy 2 and terms 1.
			assertEquals("file:///android_asset/trans" + (3 - i) + ".html", shadowOf(page).getLastLoadedUrl());
			assertEquals(legal.getResources().getColor(R.color.white), ((TextView) legal.findViewById(labels[i])).getCurrentTextColor());
			Transformation t = new Transformation();
			// Evaluated at its end time, so the knob's final place is known without running the
			// clock.
			slide.getTransformation(slide.getStartTime() + slide.getDuration(), t);
			float[] m = new float[9];
			t.getMatrix().getValues(m);
			// The knob ends (2 − i) widths across: 2 for cancellation, 1 for privacy and 0 for
			// terms.
			assertEquals((2 - i) * knob.getWidth(), m[Matrix.MTRANS_X], 0.5);
		}

		// Opened again, the screen shows the last chosen tab whole: page, label and switch
		legal.findViewById(R.id.lt_privacy).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity again = buildActivity(LegalTerms.class).setup().get();
		assertEquals("file:///android_asset/trans2.html", shadowOf((WebView) again.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(again.getResources().getColor(R.color.white), ((TextView) again.findViewById(R.id.tv_privacy)).getCurrentTextColor());
		// Only the chosen label turns white, and terms stays green.
		assertEquals(again.getResources().getColor(R.color.green), ((TextView) again.findViewById(R.id.tv_terms)).getCurrentTextColor());
		knob = again.findViewById(R.id.lt_switch);
		Animation shown = knob.getAnimation();
		// The restored slide has not run yet, so it is first initialized with the knob's size,
		// which resolves distances given relative to that size.
		shown.initialize(knob.getWidth(), knob.getHeight(), 0, 0);
		Transformation t = new Transformation();
		shown.getTransformation(shown.getStartTime() + shown.getDuration(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// With privacy restored, the knob rests one width across, as it did in the loop.
		assertEquals(knob.getWidth(), m[Matrix.MTRANS_X], 0.5);
		again.findViewById(R.id.lt_terms).performClick(); // and slides back from there to tab 1
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("file:///android_asset/trans1.html", shadowOf((WebView) again.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
