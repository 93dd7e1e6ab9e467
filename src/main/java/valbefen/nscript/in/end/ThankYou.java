/*
 * Shows the order confirmation with a delivery or pickup heading and image chosen from the saved
 * delivery mode, plus the saved phone number and order id. The order id is cleared right after it
 * is displayed, so it is shown once. Back is disabled, so the only way out is btnOk, which returns
 * to MapBackground.
 */
package valbefen.nscript.in.end;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valbefen.nscript.in.R;
import valbefen.nscript.in.location.MapBackground;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.SharedPro;

public class ThankYou extends Activity {
	Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thank_you);
		FontsSetter fontSetter = new FontsSetter();
		TextView labelTitle = (TextView) findViewById(R.id.location_title);
		labelTitle.setText("Thank You");
		fontSetter.chunckfive(context, labelTitle);
		TextView title = (TextView) findViewById(R.id.mode_label);
		TextView modeDesc = (TextView) findViewById(R.id.mode_desc);
		fontSetter.chunckfive(context, title);
		
		ImageView iv = (ImageView) findViewById(R.id.poster);
		// Compared in upper case, so "delivery" or "Delivery" both match; an empty or any other
		// value falls to the pickup branch.
		String deliveryModeTemp = context.getSharedPreferences("DELIVERY_MODE", Context.MODE_PRIVATE).getString("MODE", "");
		deliveryModeTemp = deliveryModeTemp.toUpperCase();
		Log.v("mode", "= " + deliveryModeTemp);
		if (deliveryModeTemp.equals("DELIVERY")) {
			title.setText("Delivery");
			modeDesc.setText("Your order is successfull.");
			iv.setImageResource(R.drawable.success_delivery);
		}
		else {
			title.setText("Pickup");
			modeDesc.setText("Your order is successfull.");
			iv.setImageResource(R.drawable.success_pickup);
			}
		String mobile = context.getSharedPreferences("MOBILE", Context.MODE_PRIVATE).getString("MOBILE_NUMBER", "");
		// Set by End on a successful payment link; it is read here before being cleared below.
		String orderId = SharedPro.getOrderID(context);
		TextView tv = (TextView) findViewById(R.id.mode_mobile);
		tv.setText("Phone: " + mobile + " Order Id: " + orderId);
		SharedPro.clearOrderID(context);
	}
	
	/**
	 * Left empty so that back does nothing, keeping the user from returning into the finished
	 * order flow.
	 */
	@Override
	public void onBackPressed() {
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.thank_you, menu);
		return true;
	}
	
	
	/**
	 * CLEAR_TOP with NEW_TASK brings MapBackground up and removes activities above it in its task,
	 * so this screen is not left behind.
	 */
	public void btnOk(View v) {
		Intent toIntro = new Intent(context, MapBackground.class);
		toIntro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toIntro.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(toIntro);
	}
}
