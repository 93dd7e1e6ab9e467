/*
 * Requests a restaurant's opening hours from FETCHING_RESTAURANTS_TIMING plus the URL-encoded
 * restaurant id, sending an empty parameter map through CustomRequest. On a response it takes the
 * first element of the "timings" array, keyed by day numbers, and stores it through TmpJsonObject
 * for later readers such as CustomAlertForTiming. A network error or an unreadable response brings
 * up the same no-connection alert. The object's public fields and the days argument are not read
 * or set here.
 */
package valbefen.nscript.in.deliveryAddress;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.HashMap;

import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.DataType;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTiming {

	DataType data;
	public String area;
	public String city;
	public String address;
	public String country;
	public String state;
	public String pincode;
	public String pic;
	public String name;
	public String id;
	public String delivery;
	public String image_url;

	public String logourl;

	public String review;

	public String pickup;

	public String latitude;

	public String longitude;
	private Handler picHandler = new Handler();

	/**
	 * Requests timings for the restaurant restaurantId and publishes the result through
	 * TmpJsonObject.obj.
	 */
	public FetchTiming(final Context context, String restaurantId, String days) {
		String encodedKeyword = null;
		try {
			// If encoding throws, encodedKeyword stays null and the string "null" is appended to
			// the address.
			encodedKeyword = URLEncoder.encode(restaurantId, "ISO-8859-1");
		} catch (Exception e1) {
		}
		HashMap<String, String> input = new HashMap<String, String>();

		new CustomRequest().newStringRequest(
				context,
				true,
				CommonutilitesMisatia.FETCHING_RESTAURANTS_TIMING
						+ encodedKeyword,
				input,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONArray sundayTimings = null;
						try {
							// The expected shape is {"timings":[{"1":[...],"2":[...],...}]}, and
							// only element 0 is used.
							JSONObject jobject = new JSONObject(response).getJSONArray(
									"timings").getJSONObject(0);	
							// Day "1" is read before storing, so an object without that key throws
							// here and is never stored, and then the alert below fires.
							sundayTimings=jobject.getJSONArray("1");			
							// The constructor runs only for its side effect of replacing the
							// static TmpJsonObject.obj.
							new TmpJsonObject(jobject);
						} catch (Exception e) {

							Log.v("error", "= " + e);
						}

						// A parse failure shows the same alert as a network error; an empty day
						// "1" (closed on Sunday) is valid data.
						if (sundayTimings == null) {
							ConnectionDetector c = new ConnectionDetector(
									context);
							c.noConnectionAlert("Warning!",
									"unable to fetch data, check internet connection");
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ConnectionDetector c = new ConnectionDetector(context);
						c.noConnectionAlert("Warning!",
								"unable to fetch data, check internet connection");

					}
				});

	}

}
