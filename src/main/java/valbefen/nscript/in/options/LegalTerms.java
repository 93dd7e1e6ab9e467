/*
 * Shows three legal pages in one WebView, chosen by tapping three tabs, with a highlight bar that
 * slides under the selected tab. The selected tab number, 1 to 3, is held in static fields, so it
 * carries over to later instances within the same process. onCreate restores both the bar position
 * and the loaded page from it. onClick builds a 200 ms pixel slide from the old tab to the new
 * one. MoveAnimationListener then loads trans<n>.html and recolours the labels once the slide has
 * ended.
 */
package valbefen.nscript.in.options;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.evSetters;

public class LegalTerms extends Activity implements View.OnClickListener {

	Context context;
	private RelativeLayout rlTerms, rlPrivacy, rlCancel;
	private RelativeLayout rlSwitch;
	private WebView webView;
	private TextView tvTerms,tvPrivacy,tvCancel;
	/**
	 * Selected tab: 1 is terms, 2 is privacy and 3 is cancellation. It is static, so every
	 * instance shares it for the life of the process.
	 */
	static int previousPositionOfSwitch = 1;
	/**
	 * Set from the tapped tab and compared with the stored position, so that taps on the
	 * already-selected tab are ignored.
	 */
	static int currentPositionOfSwitch = 1;
	Animation moveAnimation,translateAnimation;
	/**
	 * Set only when a tap changes the tab. onClick animates only while it is true, and the
	 * listener clears it when the slide ends.
	 */
	boolean switchAnimateControl = false; 
	private LinearLayout llGroup;
	FontsSetter fontSetter = new FontsSetter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legal_terms);

		context = this;

		webView = (WebView) findViewById(R.id.webView1);
		rlTerms = (RelativeLayout) findViewById(R.id.lt_terms);
		rlPrivacy = (RelativeLayout) findViewById(R.id.lt_privacy);
		rlCancel = (RelativeLayout) findViewById(R.id.lt_cancellation);
		llGroup = (LinearLayout) findViewById(R.id.lt_group);
		rlSwitch = (RelativeLayout) findViewById(R.id.lt_switch);
		tvTerms = (TextView) findViewById(R.id.tv_terms);
		tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		
		TextView labelTitle = (TextView) findViewById(R.id.location_title);
		labelTitle.setText("Legal Terms");
		
		fontSetter.chunckfive(context, labelTitle);
		fontSetter.chunckfive(context, tvTerms);
		fontSetter.chunckfive(context, tvPrivacy);
		fontSetter.chunckfive(context, tvCancel);
		
		rlTerms.setOnClickListener(this);
		rlPrivacy.setOnClickListener(this);
		rlCancel.setOnClickListener(this);
		
		// The saved tab's label is highlighted, and the switch is drawn under that tab, one switch
		// width per tab from the start, as the last slide left it.
		(previousPositionOfSwitch == 2 ? tvPrivacy : previousPositionOfSwitch == 3 ? tvCancel : tvTerms).setTextColor(getResources().getColor(R.color.white));
		// The from and to values are equal, so this is a still placement held by fill-after rather
		// than a visible slide. Position 3, for example, sits 2.0 of its own widths across.
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, previousPositionOfSwitch - 1,
				Animation.RELATIVE_TO_SELF, previousPositionOfSwitch - 1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateAnimation.setFillAfter(true);
		rlSwitch.startAnimation(translateAnimation);

		webView.loadUrl("file:///android_asset/trans"
				+ previousPositionOfSwitch + ".html");
		webView.setBackgroundColor(Color.WHITE);

		// Created after setContentView because evSetters looks up views in this layout.
		new evSetters(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.legal_terms, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Measured at tap time and used as the pixel step between tabs, so tab n sits at (n-1) ×
		// width. With a width of 120, going from privacy to cancellation slides the bar from 120
		// to 240.
		int widthOfSwitch = rlSwitch.getMeasuredWidth();
		
		switch (v.getId()) {
		case R.id.lt_terms:
			currentPositionOfSwitch = 1;
			// A tap on the selected tab leaves switchAnimateControl false, so nothing animates or
			// reloads.
			if (currentPositionOfSwitch != previousPositionOfSwitch) {
				switchAnimateControl = true;
			if (previousPositionOfSwitch == 2) {
				translateAnimation = new TranslateAnimation(widthOfSwitch, 0, 0,0);
			} else if (previousPositionOfSwitch == 3) {
				translateAnimation = new TranslateAnimation(2 * widthOfSwitch, 0, 0,0);
			}
				// The static position changes before the slide starts, and the listener reads it
				// at the end to choose the page.
				previousPositionOfSwitch = 1;
				Log.v("1", "terms"+previousPositionOfSwitch);
			}
			
			break;
		case R.id.lt_privacy:
			currentPositionOfSwitch = 2;
			if (currentPositionOfSwitch != previousPositionOfSwitch) {
				switchAnimateControl = true;
			if (previousPositionOfSwitch == 1) {
				translateAnimation = new TranslateAnimation(0, 1 * widthOfSwitch, 0,0);
			} else if (previousPositionOfSwitch == 3) {
				translateAnimation = new TranslateAnimation(2 * widthOfSwitch, widthOfSwitch, 0,0);
			}
				previousPositionOfSwitch = 2;
				Log.v("2", "privacy"+previousPositionOfSwitch);
			}
		
			break;
		case R.id.lt_cancellation:
			currentPositionOfSwitch = 3;
			if (currentPositionOfSwitch != previousPositionOfSwitch) {
				switchAnimateControl = true;
			if (previousPositionOfSwitch == 1) {
				translateAnimation = new TranslateAnimation(0, 2 * widthOfSwitch, 0,0);
			} else if (previousPositionOfSwitch == 2) {
				translateAnimation = new TranslateAnimation(widthOfSwitch, 2 * widthOfSwitch, 0,0);
			}
				previousPositionOfSwitch = 3;
				Log.v("3", "cancellation "+previousPositionOfSwitch);
			}
			break;

		default:
			break;
		}
		// These absolute-pixel animations replace the placement made in onCreate, and fill-after
		// keeps the bar at its end point.
		if (switchAnimateControl) {
			translateAnimation.setDuration(200);
			translateAnimation.setAnimationListener(new MoveAnimationListener());
			translateAnimation.setFillAfter(true);
			rlSwitch.startAnimation(translateAnimation);
		}
	}

	class MoveAnimationListener implements Animation.AnimationListener {



		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// All three labels are reset to green, then only the selected one is turned white
			// below.
			tvTerms.setTextColor(getResources().getColor(R.color.green));
			tvPrivacy.setTextColor(getResources().getColor(R.color.green));
			tvCancel.setTextColor(getResources().getColor(R.color.green));
			webView.loadUrl("file:///android_asset/trans" + previousPositionOfSwitch + ".html");
			webView.setBackgroundColor(Color.TRANSPARENT);
			if (previousPositionOfSwitch == 1) {
				tvTerms.setTextColor(getResources().getColor(R.color.white));
			} else if (previousPositionOfSwitch == 2) {
				tvPrivacy.setTextColor(getResources().getColor(R.color.white));
			} else if (previousPositionOfSwitch == 3) {
				tvCancel.setTextColor(getResources().getColor(R.color.white));
			}
			switchAnimateControl = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}
}
