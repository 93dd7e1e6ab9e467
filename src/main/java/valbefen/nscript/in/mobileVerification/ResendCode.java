/*
 * Shares the order ID slot that PaymentRequest writes through SharedPro, so a reply accepted here
 * replaces the ID stored at checkout. The constructor sends the order ID together with the app
 * version code and name pair. Unlike checkout there is no "-99" handling and no activity is
 * closed, and a failed request only shows a connection alert.
 */
package valbefen.nscript.in.mobileVerification;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.SharedPro;

/**
 * Posts the given order ID as "id" to the resend endpoint from the constructor and stores the reply
 * as the order ID.
 */
public class ResendCode {
float couponAmount;
    public ResendCode(final Context context, String orderId) {
        Log.v("input ",""+orderId);

        HashMap<String, String> postvariable=new HashMap<>();
        postvariable.put("id",orderId);
        postvariable.put(CommonutilitesMisatia.version_code_key, CommonutilitesMisatia.version_code_value);
        postvariable.put(CommonutilitesMisatia.version_name_key, CommonutilitesMisatia.version_name_value);

        new CustomRequest().newStringRequest(context,true, "https://shop.example/api/resendcode.php", postvariable, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) { // called when response is ready
                // Empty replies and the maintenance text are ignored, which keeps the previously
                // stored order ID; any other text is stored as is.
                if(response!=null && response.length()!=0 && !response.equals("This site is under maintance , we will be up and running soon.")){
                    SharedPro.setOrderID(context,response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) { // called when error occurs
                // A request error leaves the stored order ID untouched and only shows the alert.
                ConnectionDetector cd = new ConnectionDetector(context);
                cd.noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
            }
        });

    }

}
