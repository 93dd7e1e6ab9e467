/*
 * Wraps a context for two independent jobs. isConnectingToInternet asks ConnectivityManager for
 * the active network. noConnectionAlert builds a one-button AlertDialog on the same context, after
 * checking that an activity context can still show a window.
 */
package valbefen.nscript.in.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Tells whether a network connection is up, and shows the app's warning alert. The alert shows
 * whatever title and message it is given, whether or not the device is online.
 */
public class ConnectionDetector {

	Context context;
	/**
	 * Set by the callers that only check connectivity. Kept for them; nothing reads it here.
	 */
	boolean checkOnly;

	public ConnectionDetector(Context context) {
		// The one-argument form leaves checkOnly false.
		this(context, false);
	}

	public ConnectionDetector(Context context, boolean checkOnly) {
		this.context = context;
		this.checkOnly = checkOnly;
	}

	/**
	 * True when the active network is connected. Shows nothing, so it may be called repeatedly.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is reported as offline rather than throwing.
		if (connectivity == null)
			return false;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, which also gives false. A
		// network that exists but is still connecting gives false through isConnected.
		return info != null && info.isConnected();
	}

	/**
	 * Shows an alert with an OK button. A finishing or destroyed activity has no window to show
	 * it in, so then the alert is only logged.
	 */
	public void noConnectionAlert(String title, String msg) {
		// Only an activity context can be tested for finishing. Any other context goes straight to
		// the builder.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				Log.w("ConnectionDetector", title + " " + msg);
				return;
			}
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(msg);
		// OK only dismisses the dialog; no other action follows the alert.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}
}
