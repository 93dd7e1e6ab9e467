/*
 * Geocodes an address or pincode with a Volley GET and measures the distance from the first result
 * to the restaurant coordinates stored by SharedPro.setFethFoodData. It then reports whether that
 * distance is within the restaurant's delivery_range. The request queue is static, so every
 * instance shares it. get only queues the request, and the answer reaches the caller later through
 * CheckDistanceCaller.
 */
package valbefen.nscript.in.operation;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDistance {
	private final String tag = "CheckDistance";
	Context context;
	/**
	 * Written by the response listener. It starts false, so the first get on a new instance
	 * returns false.
	 */
	boolean returnResult = false;
	static RequestQueue rq;

	
	/**
	 * The answer reaches the caller through caller.call once the response is parsed, or as false
	 * when the request fails. The return value is the field as it stands when the request is
	 * queued.
	 */
	public boolean get(Context context, String addressPincode,final CheckDistanceCaller caller) {
		this.context = context;
		try{
			String getLocation = "http://maps.google.com/maps/api/geocode/json?address="
					+ addressPincode + "&components=country:in";
			if (rq == null)
				rq = Volley.newRequestQueue(context.getApplicationContext());
			StringRequest sr = new StringRequest(Request.Method.GET,
					getLocation, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Reset first, so an empty reply, a non-OK status or a JSON error all answer
					// false.
					returnResult = false;
					try {
						JSONObject jobject = new JSONObject(response);
						if (jobject != null) {

							if (jobject.length() == 0) {

							} else {
								JSONArray jarr = jobject.getJSONArray("results");
								String status = jobject.getString("status");
								if (status.equalsIgnoreCase("OK")) {

									String lat = jarr.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lat");
									String lng = jarr.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lng");
									String localityString = jarr.getJSONObject(0).getJSONArray("address_components").getJSONObject(0).getString("long_name");

									// The restaurant entry is restaurants.r_details[0] of the
									// stored food JSON. A missing key there throws JSONException,
									// which is caught below, and the caller gets false.
									JSONObject jbj = new JSONObject(SharedPro.getFethFoodData(CheckDistance.this.context)).getJSONObject("restaurants")
											.getJSONArray("r_details").getJSONObject(0);
									Double deliveryRange = jbj
											.getDouble("delivery_range");
									// distanceBetween writes the distance in metres to element 0.
									float[] distanceBetween = new float[3];
									Location.distanceBetween(
											Double.parseDouble(lat),
											Double.parseDouble(lng),
											Double.parseDouble(jbj
													.getString("latitude")),
													Double.parseDouble(jbj
															.getString("longitude")),
															distanceBetween);
									Log.i(tag, distanceBetween[0] + " " + deliveryRange);
									// delivery_range is in kilometres, so the metres are divided
									// by 1000. For example, 5200 m gives 5.2, which is out of
									// range for 5.0 but within range for 6.0.
									if (deliveryRange < (distanceBetween[0] / 1000)) {
										new GreenToast(CheckDistance.this.context,
												"Delivery location too long from restaurant",
												Toast.LENGTH_SHORT);
										returnResult = false;
									}else{
										returnResult = true;
									}
								} else {
									new GreenToast(CheckDistance.this.context,
											"Sorry location not available",
											Toast.LENGTH_SHORT);
								}
							}
						}
						Log.w(tag, "END");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Log.w(tag, "call");
					// Reached after a normal parse or a caught JSONException, so each response
					// leads to one callback.
					caller.call(returnResult);
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request answers false, as a failed parse does.
					Log.e(tag, error.toString());
					caller.call(false);
				}
			});
			rq.add(sr);
		}catch(Exception e){
			// A failure while building or queueing the request is only logged, and no callback
			// runs.
			e.printStackTrace();
		}
		return returnResult;
	}
}
