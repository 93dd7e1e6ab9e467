/*
 * Sends the order id, together with the version code and name, to the mobile code endpoint through
 * CustomRequest as soon as it is constructed. A usable reply is stored through SharedPro as the
 * current order id, replacing the previous one. A network error shows a no-connection alert
 * instead.
 */
package valbefen.nscript.in.mobileVerification;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.SharedPro;

public class MobileCode {

	public MobileCode(final Context context,String orderId) {
		HashMap<String,String> input=new HashMap<String, String>();
		input.put("id", orderId);
        input.put(CommonutilitesMisatia.version_code_key, CommonutilitesMisatia.version_code_value);
        input.put(CommonutilitesMisatia.version_name_key, CommonutilitesMisatia.version_name_value);
		new CustomRequest().newStringRequest(context, true, "https://shop.example/api/mobilecode.php", input, new  Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// An empty reply or the maintenance notice leaves the saved order id unchanged.
				if(response!=null && response.length()!=0 && !response.equals("This site is under maintance , we will be up and running soon.")){
					SharedPro.setOrderID(context, response);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				new ConnectionDetector(context).noConnectionAlert("Warning!","unable to fetch data, check internet connection");	
			}
		});
	}

}
