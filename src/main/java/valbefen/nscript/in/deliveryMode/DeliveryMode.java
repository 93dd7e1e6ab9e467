/*
 * Lets the user choose pickup or delivery for a restaurant, optionally enter a coupon, and then
 * continue to MenuOrder. The "RES_ID" extra supplies the restaurant id and two availability flags.
 * These flags decide whether the sliding switch is clickable and which mode is first stored
 * through SharedPro. Tapping the switch stores the new mode, slides the front knob by its own
 * width and records the knob's target bounds in a ViewMonitor. When the slide ends,
 * MoveAnimationListener lays the knob out at those bounds and flips switchPos. The order button
 * either opens MenuOrder directly or hands the code to CuponCodeVerification, which does the
 * navigation itself.
 */
package valbefen.nscript.in.deliveryMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valbefen.nscript.in.R;
import valbefen.nscript.in.menuOrder.MenuOrder;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.qrcode.QRcode;

public class DeliveryMode extends Activity {
	EditText edCouponCode;
	String strId, strPickup, strDelivery;
	Animation moveAnimation, translateAnimation;
	RelativeLayout switchButton, main, rlOrderYourFood,
			rlSwitchDelivery, rlSwitchPickup,rlSwitchDeliveryFront,rlSwitchPickupFront;
	FrameLayout switchButtonParent;
	Context activity;

	/**
	 * Target bounds computed in the click handler and applied by viewFixer once the slide ends.
	 */
	ViewMonitor vm = new ViewMonitor();

	/**
	 * False while pickup is the selected side, because a click in this state stores "delivery"; it
	 * is flipped after each finished slide.
	 */
	boolean switchPos = false;
	TextView switchLabel,tvDeliverySwitchBack,tvPickupSwitchBack;
	/**
	 * Knob's left edge, recorded when it slides right and reused as the left bound when it slides
	 * back.
	 */
	int tempPos;

	//Fontsetter Initiallizing
	FontsSetter fontSetter=new FontsSetter();
	private Intent fromRestaurant;
	/**
	 * True when the screen was opened with "FROM_QR"; read in onBackPressed.
	 */
	boolean closeApp =false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, or the platform throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_mode);
		activity = this;

		edCouponCode = (EditText) findViewById(R.id.ed_coupon_code);

		rlSwitchDeliveryFront = (RelativeLayout) findViewById(R.id.switch_front);
		rlSwitchPickupFront = (RelativeLayout) findViewById(R.id.switch_front_pick);

		tvDeliverySwitchBack = (TextView) findViewById(R.id.delivery_back);
		tvPickupSwitchBack = (TextView) findViewById(R.id.pickup_back);

		rlOrderYourFood = (RelativeLayout) findViewById(R.id.rl_order_your_food);

		fromRestaurant= getIntent();

		// "RES_ID" holds "id|pickup|delivery"
		String tmp = fromRestaurant.getStringExtra("RES_ID") ;
		// split takes a regex, so the pipe is escaped; for example, "12|1|0" gives id "12", pickup
		// "1" and delivery "0". A value with fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] tmpArray = tmp.split("\\|");

		strId=tmpArray[0];
		strPickup=tmpArray[1];
		strDelivery=tmpArray[2];


		closeApp = fromRestaurant.getBooleanExtra("FROM_QR", false);

		Log.w("###", "= "+ strPickup +", "+ strDelivery +" " + tmp);
		moveAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.move_forward);

		switchButton = (RelativeLayout) findViewById(R.id.switch_front);
		switchButtonParent = (FrameLayout) findViewById(R.id.switch_root);
		main = (RelativeLayout) findViewById(R.id.main_rel);

		fontSetter.chunckfive(activity, findViewById(R.id.switch_label));
		fontSetter.chunckfive(activity, findViewById(R.id.delivery_back));
		fontSetter.chunckfive(activity, findViewById(R.id.pickup_back));

		fontSetter.chunckfive(activity, findViewById(R.id.cupon_code));
		fontSetter.chunckfive(activity, findViewById(R.id.order_your_food));
		switchLabel = (TextView) findViewById(R.id.switch_label);

		moveAnimation.setAnimationListener(new MoveAnimationListener());

		switchButtonParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the front of the side being left, so that only the brown knob shows during
				// the slide.
				if(switchPos)
					rlSwitchDeliveryFront.setVisibility(View.INVISIBLE);
				else
					rlSwitchPickupFront.setVisibility(View.INVISIBLE);

				switchButton.setBackgroundResource(R.drawable.roundrect_brown);

				int w = switchButton.getMeasuredWidth();
				int h = switchButton.getMeasuredHeight();

				Log.v("w&h", "= " + w + ", " + h);

				int pos[] = new int[2];
				switchButton.getLocationInWindow(pos);

				for (int i = 0; i < pos.length; i++) {
					Log.w("* " + i, "= " + pos[i]);
				}

				if (switchPos) {
					SharedPro.deliveryModeSetter(activity, "pickup");
					switchLabel.setText("Pickup");
					// Slides right by one knob width; with left 10 and w 120, the knob is later
					// laid out at 130 to 250.
					translateAnimation = new TranslateAnimation(0, w, 0, 0);

					tempPos = switchButton.getLeft();

					vm.viewMonitor(switchButton.getLeft() + w,
							switchButton.getTop(), switchButton.getLeft() + w
									+ w, switchButton.getTop() + h);

				} else {
					SharedPro.deliveryModeSetter(activity, "delivery");
					// Slides back from an offset of w to 0, targeting the left edge saved by the
					// previous rightward move.
					translateAnimation = new TranslateAnimation(w, 0, 0, 0);
					vm.viewMonitor(tempPos, switchButton.getTop(), tempPos + w,
							switchButton.getTop() + h);
					switchLabel.setText("Delivery");
				}

				translateAnimation.setDuration(200);
				translateAnimation
						.setAnimationListener(new MoveAnimationListener());
				// Keeps the last frame drawn until viewFixer clears the animation and moves the
				// real layout.
				translateAnimation.setFillAfter(true);
				switchButton.startAnimation(translateAnimation);

				View globalView = findViewById(R.id.main_rel);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int top = dm.heightPixels - globalView.getMeasuredHeight();

				int left = dm.widthPixels - globalView.getMeasuredWidth();

				View tempView = findViewById(R.id.switch_front);

				int loc[] = new int[2];

				tempView.getLocationOnScreen(loc);

				int x = loc[0] - left; // x is left
				int y = loc[1] - top; // y is top

				Log.v("v", "= " + top + ", " + loc[1] + ", " + y);

			}
		});


		// Both modes are available, so the switch stays clickable and pickup is stored as the
		// default.
		if (strPickup.equalsIgnoreCase("1") && strDelivery.equalsIgnoreCase("1")) {

			SharedPro.deliveryModeSetter(activity, "pickup");

		}else if(strPickup.equalsIgnoreCase("1") || strDelivery.equalsIgnoreCase("1")){
			
			// Exactly one mode is available, so the switch is made unclickable, the available
			// side's front is shown and the other side's label is greyed.
			switchButtonParent.setOnClickListener(null);

			if (strPickup.equalsIgnoreCase("1")) {
				rlSwitchPickupFront.setVisibility(View.VISIBLE);
				SharedPro.deliveryModeSetter(activity, "pickup");
			}else{
				rlSwitchPickupFront.setVisibility(View.INVISIBLE);
				tvPickupSwitchBack.setTextColor(getResources().getColor(R.color.grey));
			}

			if (strDelivery.equalsIgnoreCase("1")) {
				rlSwitchDeliveryFront.setVisibility(View.VISIBLE);
				SharedPro.deliveryModeSetter(activity, "delivery");
				switchLabel.setText("Delivery");
			}else{
				rlSwitchDeliveryFront.setVisibility(View.INVISIBLE);
				tvDeliverySwitchBack.setTextColor(getResources().getColor(R.color.grey));
			}
			
		}else if (strPickup.equalsIgnoreCase("0") && strDelivery.equalsIgnoreCase("0")) {
			
			// Neither mode is available, so "none" is stored. Flag values other than "0" and "1"
			// match no branch and leave the switch clickable with no mode stored here.
			switchButtonParent.setOnClickListener(null);
			rlSwitchDeliveryFront.setVisibility(View.INVISIBLE);
			rlSwitchPickupFront.setVisibility(View.INVISIBLE);
			tvDeliverySwitchBack.setTextColor(getResources().getColor(R.color.grey));
			tvPickupSwitchBack.setTextColor(getResources().getColor(R.color.grey));
			
			SharedPro.deliveryModeSetter(activity, "none");
		}

		Log.v("intent", "= " + fromRestaurant.getStringExtra("RES_ID"));

		rlOrderYourFood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Clears stored coupon details before each attempt, so details from an earlier
				// code do not remain.
				SharedPro.removeCuponCodeDetails(activity);
				
				String tmpcouponCode =edCouponCode.getText().toString();
				Log.w("cc", "=" + tmpcouponCode);
				
				// Empty input skips verification and opens MenuOrder with the plain id.
				if(tmpcouponCode.length()==0 || tmpcouponCode == null){

					Intent toMenuOrder = new Intent(v.getContext(),MenuOrder.class);
					toMenuOrder.putExtra("RES_ID", strId);
					((Activity) v.getContext()).startActivity(toMenuOrder);
					((Activity) v.getContext()).overridePendingTransition(
							R.anim.slide_in, R.anim.slide_out);
					finish();
					
				}else{
					try {
						// The check runs asynchronously and navigates from its callback, using
						// this activity as the context.
						new CuponCodeVerification(activity, edCouponCode.getText().toString(),strId);
					  } catch (IllegalStateException e) {
							Log.e("async coupon", "= "+e);
					}
					
				}
			}
		});
	}

	// AFTER ANIMATION ENDED
	class MoveAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

			// Fixes the knob's real layout before the fronts are swapped, so that it does not jump
			// back when the animation is cleared.
			viewFixer();

			if (switchPos) {
				rlSwitchDeliveryFront.setVisibility(View.INVISIBLE);
				rlSwitchPickupFront.setVisibility(View.VISIBLE);
			} else {
				rlSwitchDeliveryFront.setVisibility(View.VISIBLE);
				rlSwitchPickupFront.setVisibility(View.INVISIBLE);
			}

			switchButton.setBackgroundResource(R.drawable.roundrect_brown);
			switchPos = switchPos ? false:true;

		}

		// BEFORE ANIMATION STARTED
		@Override
		public void onAnimationStart(Animation animation) {


			final int[] location = new int[9];
			switchButton.getLocationInWindow(location);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	static class ViewMonitor {
		int left, top, right, bottom;

		void viewMonitor(int l, int t, int r, int b) {
			left = l;
			top = t;
			right = r;
			bottom = b;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.delivery_mode, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the activity has started closing, and only when it was opened from a QR link;
		// the flag is static and read by QRcode on its next resume.
		if (closeApp)
			QRcode.qrCode =true;
	}


	/**
	 * Clearing the animation drops the fillAfter transform, and layout then places the knob at the
	 * bounds stored by the click handler.
	 */
	void viewFixer() {
		switchButton.clearAnimation();

		Log.v("vf", "= " + vm.left + ", " + vm.top + "," + vm.right + ","
				+ vm.bottom);

		switchButton.layout(vm.left, vm.top, vm.right, vm.bottom);
	}

}
