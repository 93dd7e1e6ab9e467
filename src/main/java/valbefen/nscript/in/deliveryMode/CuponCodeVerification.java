/*
 * Checks a coupon code against a remote coupon endpoint and sends the user on to MenuOrder, with
 * all of the work started from the constructor. The request carries the code, an encoded device id
 * and the app version fields, and is sent through CustomRequest. On a response, the "data" object
 * is parsed and its fields are saved through SharedPro, and the code is written to the
 * "DELIVERY_MODE" preferences. A valid coupon opens a CouponAlert whose positive button moves on;
 * an invalid or unreadable one clears the code, moves on at once and shows a toast.
 */
package valbefen.nscript.in.deliveryMode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;

import valbefen.nscript.in.CouponAlert;
import valbefen.nscript.in.R;
import valbefen.nscript.in.menuOrder.MenuOrder;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.operation.UniqueCodeGenerator;

import org.json.JSONObject;

public class CuponCodeVerification {
	/**
	 * Holds the coupon price rounded to two decimals through DecimalFormat; for example, 7.5 is
	 * formatted as "7.50" and parsed back to 7.5f.
	 */
	float couponAmount;

	@SuppressWarnings("deprecation")
	public CuponCodeVerification(final Context activity,final String couponCode,final String strId){

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("coupon",couponCode);
		param.put("unique_id", new UniqueCodeGenerator(activity).idWithEncode());
		param.put(CommonutilitesMisatia.version_code_key, CommonutilitesMisatia.version_code_value);
		param.put(CommonutilitesMisatia.version_name_key, CommonutilitesMisatia.version_name_value);

		new CustomRequest().newStringRequest(activity, true,"https://api.foodorder.example/api/restaurant_coupon_new.php" , param, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// Starts false so that any parse failure below leaves the coupon treated as
				// invalid.
				boolean couponValidation = false;

				try {

					JSONObject jsonObject = new JSONObject(response);
					Log.v("jsonObject ", "="+jsonObject);

					JSONObject subJsonObject=jsonObject.getJSONObject("data");

					// If any later getter throws on a missing key, the catch resets this to false
					// even when "valid" was true, and SharedPro is not updated.
					couponValidation =subJsonObject.getBoolean("valid");


					double couponPrice =subJsonObject.getDouble("price");
					DecimalFormat numberFormat = new DecimalFormat("0.00");

					couponAmount =Float.parseFloat(numberFormat.format(couponPrice));



					String type=subJsonObject.getString("type");
					String min_amt=subJsonObject.getString("min_amount");
					String price=subJsonObject.getString("price");
					String max_amount=subJsonObject.getString("max_amount");
					String delivery_type=subJsonObject.getString("delivery_type");
					String payment_type=subJsonObject.getString("payment_type");
					String message=subJsonObject.getString("message");


					SharedPro.setCuponCodeDetails(activity, couponValidation, type, min_amt, price, max_amount, delivery_type, payment_type, message);


					Log.v("couponjsonObject ","type"+type+"min_amt"+min_amt+"price"+price+" " +max_amount+" "+delivery_type+" "+payment_type+" "+message);


				} catch (Exception je) {
					couponValidation = false;
					Log.v("jsonObject ", "= "+je);
				}

				// The context must be an Activity, since it is cast in nextActivity.
				SharedPreferences mPrefs = activity.getSharedPreferences("DELIVERY_MODE", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mPrefs.edit();


				if(couponValidation){
					Log.e("late", "= "+couponCode.trim());
					editor.putString("COUPON_CODE", couponCode.trim());
					CouponAlert calert = new CouponAlert(activity);
					calert.setOnCallBackListener(new CouponAlert.CallBackListener() {

						@Override
						public void onPositiveButton(Dialog dialog) {
							nextActivity(activity, strId);
							dialog.dismiss();
						}

						@Override
						public void onNegativeButton(Dialog dialog) {
							dialog.dismiss();
						}
					});
					calert.getDialog().show();



				}else{
					// An empty string replaces any code stored by an earlier attempt.
					editor.putString("COUPON_CODE", "");
					nextActivity(activity, strId);
					new GreenToast(activity, "Coupon Invalid", Toast.LENGTH_LONG);
					
				}

				// Runs after both branches, so on the valid path the code is saved before the user
				// answers the dialog.
				editor.commit();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error leaves the preferences untouched and does not navigate, so the
				// user stays on the current screen.
				new ConnectionDetector(activity).noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
			}
		});



	}

	/**
	 * Opens MenuOrder with "RES_ID" set to the plain restaurant id and finishes the calling
	 * screen, so Back does not return to it.
	 */
	void nextActivity(Context activity,String strId) {

		Intent toMenuOrder = new Intent(activity, MenuOrder.class);
		toMenuOrder.putExtra("RES_ID", strId);

		((Activity) activity).startActivity(toMenuOrder);
		((Activity) activity).overridePendingTransition(R.anim.slide_in,
				R.anim.slide_out);
		((Activity) activity).finish();

	}

}
