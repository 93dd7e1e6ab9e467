/*
 * Sends a form-encoded POST through one static Volley queue shared by all instances. It can show a
 * modal progress dialog until a reply or a failure arrives. The response is trimmed and then
 * handed to the caller's listener, and errors go to the caller's error listener.
 */
package valbefen.nscript.in.operation;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class CustomRequest {

	public final String TAG = this.getClass().getSimpleName();
	ProgressDialog progressDialog;
	static RequestQueue queue;


	public void newStringRequest(final Context context, final boolean progress,final String path,
			final Map<String, String> param ,final Response.Listener<String> listener,final Response.ErrorListener errorListener) {
		Log.i(TAG, path);
		// param must not be null, since toString is called on it here and Volley later encodes it
		// as the body.
		Log.i(TAG, "param " + " " + param.toString());
		if (progress) {
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
		// Request a string response from the provided URL.
		StringRequest str = new StringRequest(Request.Method.POST, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Leading and trailing whitespace is removed before the caller sees the
						// response.
						String s = response.trim();

						Log.i(TAG, s);
						if (progress) {
							// Each callback dismisses the dialog before forwarding, so the spinner
							// closes on both success and failure.
							progressDialog.dismiss();
						}
						listener.onResponse(s);
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "ERROR ");
						error.printStackTrace();
						if (progress) {
							progressDialog.dismiss();
						}
						errorListener.onErrorResponse(error);

					}
				}) {

					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						// Volley form-encodes this map as the POST body.
						return param;
					}

				};
		// The first attempt times out after 10 seconds, and up to two retries follow.
		RetryPolicy policy = new DefaultRetryPolicy(10000,
				2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		// Add the request to the RequestQueue.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		// Caching is off, so every call reaches the server.
		queue.add(str.setShouldCache(false)
		.setRetryPolicy(policy));

	}

}
