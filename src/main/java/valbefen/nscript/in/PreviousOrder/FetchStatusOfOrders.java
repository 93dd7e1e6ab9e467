/*
 * Sends the stored order ids to the status endpoint and passes the reply, together with every
 * locally saved history row, to PreviousOrderEntity. All of it runs from the constructor: it
 * URL-encodes the id text, sends the request, and on success parses the JSON and loads the
 * history. A network failure or a parsing failure ends in the same connection warning.
 */
package valbefen.nscript.in.PreviousOrder;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;

import org.json.JSONObject;

public class FetchStatusOfOrders {
    public FetchStatusOfOrders(final Context context, final String ids) {
        String id = null;
        try {
            // Encoding lets the JSON array text, with its brackets, quotes and commas, be sent as
            // part of the URL.
            id = URLEncoder.encode(ids, "ISO-8859-1");
        } catch (Exception e) {
        }

        // If encoding failed, id is still null here, and string concatenation appends the literal
        // text "null".
        String url = CommonutilitesMisatia.FETCHING_STATUS + id;
        HashMap<String, String> input = new HashMap<String, String>();

        new CustomRequest().newStringRequest(context, true, url, input,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Return = new JSONObject(response);
                            PreviousOrderDatabaseHandler db_handler = new PreviousOrderDatabaseHandler(context);

                            List<HistoryDataType> Orders_List = new ArrayList<HistoryDataType>();

                            // The history is read again at reply time instead of being passed in,
                            // so it reflects the database when the reply arrives.
                            Orders_List = db_handler.getAllHistory();

                            // The constructor does the work, so the new instance is not kept.
                            new PreviousOrderEntity(context, Orders_List, Return);
                        } catch (Exception e) {
                            // Bad JSON, or any exception raised inside PreviousOrderEntity, shows
                            // the same network warning as a failed request.
                            ConnectionDetector cd = new ConnectionDetector(context);
                            cd.noConnectionAlert("Warning!",
                                    "unable to fetch data, check internet connection");
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        cd.noConnectionAlert("Warning!",
                                "unable to fetch data, check internet connection");
                    }
                });

    }
}
