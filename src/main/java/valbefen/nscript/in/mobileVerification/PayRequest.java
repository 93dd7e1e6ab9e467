/*
 * Copies every entry of a payment response bundle into string parameters, where a null value
 * becomes "null" through concatenation, and posts them to the payment return endpoint. A reply
 * finishes the Activity passed as context, and an error shows a no-connection alert instead.
 */
package valbefen.nscript.in.mobileVerification;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;

public class PayRequest {

	public PayRequest(final Context context,Bundle bundle) {
		HashMap<String,String> in=new HashMap<String, String>();

		for(String a:bundle.keySet())
			in.put(a, bundle.get(a)+"");

		new CustomRequest().newStringRequest(context, true, "https://shop.example/pay_ret.php", in, new  Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				((Activity)context).finish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				new ConnectionDetector(context).noConnectionAlert("Warning!","unable to fetch data, check internet connection");	
			}
		});
	}

}
