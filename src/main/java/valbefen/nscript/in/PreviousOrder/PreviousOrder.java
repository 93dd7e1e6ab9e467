/*
 * Previous-orders screen: it reads every saved history row, joins the rows' foodCount values into
 * a JSON array string, and, when the device is online, passes that string to FetchStatusOfOrders
 * for the rest of the work. With no rows it shows a toast instead; offline it does nothing
 * further. Leaving the screen with back plays a slide-out transition.
 */
package valbefen.nscript.in.PreviousOrder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.evSetters;

public class PreviousOrder extends Activity {
    Context context;
    FetchStatusOfOrders Status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.previous_order);

        context = this;
        FontsSetter fontSetter = new FontsSetter();
        TextView labelTitle = (TextView) findViewById(R.id.location_title);
        labelTitle.setText("Previous Orders");
        // The title font is applied after the title text is set.
        fontSetter.chunckfive(context, labelTitle);
        evSetters eventSetters=new evSetters(this);

        SharedPreferences pref = ((Activity) context)
                .getSharedPreferences("CART", Context.MODE_PRIVATE);
        // The cart count is only read and logged here.
        String cartOrders = pref.getString("CART_ORDERS", "0");
        Log.v("fromcart", "= " + cartOrders);

        PreviousOrderDatabaseHandler db_handler = new PreviousOrderDatabaseHandler(
                context);
        List<HistoryDataType> Orders_List = new ArrayList<HistoryDataType>();
        Orders_List = db_handler.getAllHistory();

        // Builds a JSON array of the stored order ids, e.g. ["a","b"]
        String orderId = "";
        for (int i = 0; i < Orders_List.size(); i++) {
            // Each array entry is the row's foodCount value, read directly from the
            // package-private field.
            Log.v("orderid", "=" + Orders_List.get(i).foodCount);
            if (i == 0) {
                // A single row both opens and closes the array, so a row "x" gives ["x"].
                if (i == 0 && i == Orders_List.size() - 1) {
                    orderId = orderId + "[";
                    orderId = orderId + "\""
                            + Orders_List.get(i).foodCount + "\"]";
                } else {
                    orderId = orderId + "[";
                    orderId = orderId + "\""
                            + Orders_List.get(i).foodCount + "\",";
                }

            } else if (i > 0 && i < Orders_List.size() - 1) {
                // Rows between the first and last add a quoted value and a comma; for rows a, b, c
                // the loop builds ["a", then "b", then "c"], giving ["a","b","c"].
                orderId = orderId + "\""
                        + Orders_List.get(i).foodCount + "\",";

            } else {
                // The last of two or more rows closes the array without a trailing comma.
                orderId = orderId + "\""
                        + Orders_List.get(i).foodCount + "\"";
                orderId = orderId + "]";
            }

        }

        Log.v("orderId", "= " + orderId);
        // An empty history leaves orderId as "", and no request is made.
        if (Orders_List.size() >= 1) {
            ConnectionDetector cd = new ConnectionDetector(context, true);
            Log.w("network", "= " + cd.isConnectingToInternet());
            // The status fetch starts only when the device is online; this method does not retry
            // later.
            if (cd.isConnectingToInternet()) {
                // The result is kept in a field, but the constructor has already sent the request.
                Status = new FetchStatusOfOrders(context, orderId);
            }
        } else {
            new GreenToast(context, "No previous order records", Toast.LENGTH_LONG);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.previous_order, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, so the slide-out animation replaces the default
        // exit transition.
        overridePendingTransition(R.anim.no_action, R.anim.slide_out);
    }

}
