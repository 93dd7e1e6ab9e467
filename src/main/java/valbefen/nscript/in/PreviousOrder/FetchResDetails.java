/*
 * Fetches food details for the restaurant whose id starts a '|'-separated string, saves the raw
 * reply, and opens DeliveryMode with a rebuilt descriptor. All the work starts in the constructor,
 * which sends the request. The success listener parses the reply, fills pickup, delivery and
 * forMode, then stores forMode and launches the next screen. A failed request shows a connection
 * warning instead.
 */
package valbefen.nscript.in.PreviousOrder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import valbefen.nscript.in.deliveryMode.DeliveryMode;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.SharedPro;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchResDetails {
    String forMode;
    String pickup, delivery;

    public FetchResDetails(final Context context, String ids) {

        // ids is "resId|name|open$..." separated by '|'
        final String[] tmpArray = ids.split("\\|");
        String resId = tmpArray[0];

        // The id is appended unchanged to the base URL.
        String url = CommonutilitesMisatia.FETCHING_FOOD_DETAILS + resId;
        HashMap<String, String> input = new HashMap<String, String>();
        new CustomRequest().newStringRequest(context, true, url, input,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String respon) {
                        String pick = "";
                        try {
                            JSONObject respObj = new JSONObject(respon);
                            // The whole reply is saved before the nested keys are read, so it is
                            // kept even if later parsing fails.
                            SharedPro.setFethFoodData(context, respObj.toString());
                            JSONObject jobject = respObj.getJSONObject("restaurants");

                            JSONArray categories_json_array = jobject.getJSONArray("main_category");
                            // Only the first main_category entry supplies the pickup and delivery
                            // values.
                            JSONObject obj1 = categories_json_array.getJSONObject(0);
                            pick = obj1.getString("pickup");
                            String del = obj1.getString("delivery");

                            pickup = pick;
                            delivery = del;

                            String[] ar1 = tmpArray[2].split("\\$");
                            // Example: ids "12|Cafe|open$x" with pickup "1" and delivery "0" gives
                            // "12|1|0|Cafe|open"; only the part of the third field before '$' is
                            // kept.
                            forMode = tmpArray[0] + "|" + pickup + "|" + delivery + "|" + tmpArray[1] + "|" + ar1[0];

                            Log.e("pickup", "= " + pickup);
                            Log.e("delivery", "= " + delivery);
                        } catch (Exception je) {
                            Log.v("jsonObject ", "= " + je);
                        }
                        // Navigation depends on a non-empty pickup value, so a reply without it,
                        // or with an empty one, keeps the user on the current screen.
                        if (pick.length() > 0) {

                            SharedPro.setResDetails(context, forMode);

                            Intent it = new Intent(context, DeliveryMode.class);
                            it.putExtra("RES_ID", "" + forMode);
                            context.startActivity(it);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whether from the network or the server, shows the same
                // warning.
                ConnectionDetector cd = new ConnectionDetector(context);
                cd.noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
            }
        });


    }

}
