/*
 * Reads the result of an order flow that reaches this screen as a link, taking the status, an id
 * and the order id from the link's query by position. A status of "f" only shows a failure toast;
 * any other status stores the order id through SharedPro and opens MobileVerification.
 */
package valbefen.nscript.in.end;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.mobileVerification.MobileVerification;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;

public class End extends Activity {
	
	Context context = this;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end);
		
		intent = getIntent();
		// With no scheme the activity was started without a link, so nothing is parsed and only
		// the layout is shown.
		String scheme = intent.getScheme();
		if (scheme != null) {
			Uri myURI = intent.getData();
			String queryString = new String();
			if (myURI != null)
				queryString = myURI.getQuery();
			Log.v("end", "= " + queryString);
			// a link without its three parameters is left unread
			if (queryString == null || queryString.split("\\&").length < 3)
				return;
			// Parameters are taken by position, not by name: status, id, then order id, e.g.
			// "status=s&id=7&oid=12" gives status[1] "s" and orderId[1] "12".
			String[] main = queryString.split("\\&");
			String[] status = main[0].split("\\=");
			String[] id = main[1].split("\\=");
			String[] orderId = main[2].split("\\=");
			Log.v("status", "= " + status[1]);
			// Only "f", in any case, counts as failure; every other status is handled as success.
			if (status[1].equalsIgnoreCase("f")) {
				new GreenToast(context, "Failed", Toast.LENGTH_LONG);
			}
			else{
				Log.v("orderid", "= " + orderId[1]);
				Log.v("id", "= " + id[1]);
				// ThankYou later reads this stored order id to display it and then clears it.
				SharedPro.setOrderID(context, orderId[1]);
				Intent toPayment = new Intent(context, MobileVerification.class);
			    toPayment.putExtra("FROM", "none");
			    startActivity(toPayment);
			    new GreenToast(context, "Succeed", Toast.LENGTH_LONG);
				}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.end, menu);
		return true;
	}
}
