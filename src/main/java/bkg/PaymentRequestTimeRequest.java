/*
 * Sends an order time check to a server as a form POST when an instance is constructed, and on
 * success opens the order page in a browser. The constructor defines a local AsyncTask.
 * onPreExecute shows a blocking spinner. doInBackground reads restaurant, order, cart,
 * delivery-mode, payment-type and address values from several SharedPreferences files, matches
 * cart entries against the stored menu JSON to build an order array, posts all fields, and returns
 * the reply text or null. onPostExecute runs on the main thread, dismisses the spinner, and turns
 * the trimmed reply into a toast, a browser intent or a connection alert.
 */
package bkg;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestTimeRequest {

    /**
     * The request starts from the constructor itself, so creating an instance is enough to send
     * it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PaymentRequestTimeRequest(final Context context, String string_url, final WebView mWebView, final String previousOrderMarker) {

        // Declared inside the constructor so it can use the final context, mWebView and
        // previousOrderMarker parameters. It holds no state beyond one request.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            /**
             * Built when the task is created, on the thread running the constructor. onPreExecute
             * shows it and onPostExecute dismisses it.
             */
            ProgressDialog pd = new ProgressDialog(context);
            UrlEncodedFormEntity urlEncodedFormEntity;

            @Override
            protected void onPreExecute() {
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setMessage("Loading...");
                pd.setIndeterminate(true);
                // Not cancelable, so the user cannot close the spinner; it stays until
                // onPostExecute dismisses it whatever the reply.
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            protected String doInBackground(String... params) {
                // A new client is created for every task, and the finally block in the request
                // shuts it down.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://foodorder.example/api/check_time.php");
                String delTime = "&del_time=", settings = "&settings=", setings1 = "", addressHeading = "&address=", orderHeading = "&order=", address = "{\"required_precision\":\"10\",\"name\":", order = "", total = "&total_p=", contact = "&phone=";
                SharedPreferences resDetails = context.getSharedPreferences("RES_DETAILS",
                        Context.MODE_PRIVATE);
                String totalAmountTemp = resDetails.getString("TOAL_AMOUNT", "");
                String payableAmountTemp = resDetails.getString("PAYABLE_AMOUNT", "");
                Log.w("total", "=" + totalAmountTemp);
                String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "");
                // The restaurant id is the first |-separated field of the stored details. If
                // nothing is stored, split of "" gives [""], so the id is "" and the cart file
                // read below is plain "CART".
                String resIdTmp = resDetailsTemp.split("\\|")[0];

                SharedPreferences orderDetails = context.getSharedPreferences("ORDER_DETAILS",
                        Context.MODE_PRIVATE);
                String dateTemp = orderDetails.getString("DATE", "");
                String time = orderDetails.getString("TIME", "");
                String unixTimeStampTemp = orderDetails.getString("UNIX_TIME_STAMP", "");
                String contactTemp = orderDetails.getString("CONTACT_NO", "");
                String emailTemp = orderDetails.getString("EMAIL_ID", "");
                // The e-mail is appended to the phone field here. The request actually sent
                // carries phone and email as separate pairs.
                contact += contactTemp + "&email=" + emailTemp;

                delTime += unixTimeStampTemp;

                SharedPreferences cart = context.getSharedPreferences("CART" + resIdTmp,
                        Context.MODE_PRIVATE);
                String orderDetailsTemp = cart.getString("CART_ORDERS", "");

                SharedPreferences deliveryMode = context.getSharedPreferences("DELIVERY_MODE",
                        Context.MODE_PRIVATE);
                String couponCodeTemp = deliveryMode.getString("COUPON_CODE", "");
                String deliveryModeTemp = deliveryMode.getString("MODE", "");

                SharedPreferences paymentType = context.getSharedPreferences("PAYMENT_TYPE",
                        Context.MODE_PRIVATE);
                String paymentTypeTemp = paymentType.getString("TYPE", "");
                // Only a mode of DELIVERY (in any case) gets address_id "0"; every other mode,
                // including an empty one, gets "-1". For example, mode "pickup" with payment type
                // "cash" gives {"order_type":"PICKUP","address_id":"-1","payment_type":"cash"}.
                if (deliveryModeTemp.toUpperCase(Locale.ROOT).equals("DELIVERY")) {
                    setings1 += "{\"order_type\":\"" + deliveryModeTemp.toUpperCase(Locale.ROOT) + "\",\"address_id\":\"0\",\"payment_type\":\"" + paymentTypeTemp + "\"}";
                } else {
                    setings1 += "{\"order_type\":\"" + deliveryModeTemp.toUpperCase(Locale.ROOT) + "\",\"address_id\":\"-1\",\"payment_type\":\"" + paymentTypeTemp + "\"}";
                }

                settings += setings1;

                SharedPreferences deliveryAddress = context.getSharedPreferences("DELIVERY_ADDRESS",
                        Context.MODE_PRIVATE);
                String tmpName = deliveryAddress.getString("NAME", "");
                String tmpStreet = deliveryAddress.getString("STREET", "");
                String tmpBlock = deliveryAddress.getString("BLOCK", "");
                String tmpCity = deliveryAddress.getString("CITY", "");
                String tmpState = deliveryAddress.getString("STATE", "");
                String tmpZip = deliveryAddress.getString("ZIP", "");
                String tmpIns = deliveryAddress.getString("DELIVERY_INSTRUCTIONS", "");

                // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes,
                // so a name such as Ann "A" still gives valid JSON. The name is sent twice, as
                // name and as nickname. The precision field comes from the initial value of
                // address.
                address += JSONObject.quote(tmpName) + ",\"street\":" + JSONObject.quote(tmpStreet) + ",\"block\":" + JSONObject.quote(tmpBlock) + ",\"city\":" + JSONObject.quote(tmpCity) + ",\"state\":" + JSONObject.quote(tmpState) + ",\"zip\":" + JSONObject.quote(tmpZip) + ",\"delivery_instructions\":" + JSONObject.quote(tmpIns) + ",\"nickname\":" + JSONObject.quote(tmpName) + "}";

                total += totalAmountTemp + "&coupon=" + couponCodeTemp + "&restaurant_id_lapse=" + resIdTmp;

                String orderFormat = "";
                // Cart entries are separated by ^ and their fields by |. Fields 1 to 5 of each
                // entry are read below, so each entry needs at least six fields. An empty cart
                // gives [""], which the check below skips, and the order is then sent as "".
                String[] orderDetailsArray = orderDetailsTemp.split("\\^");
                String fromStorage = SharedPro.getFethFoodData(context);
                if (!"".equals(orderDetailsArray[0]) && (orderDetailsArray[0] !=null)) {
                    for (int x = 0; x < orderDetailsArray.length; x++) {
                        String[] itemArray = orderDetailsArray[x].split("\\|");
                        String tmpFormat = "";
                        try {
                            // The stored menu is parsed again for every cart entry. Items are
                            // looked up along restaurants, then main_category[0], then category
                            // (by cat_id = field 2), then item_main (by item_id = field 3).
                            JSONObject jsonMain = new JSONObject(fromStorage);
                            // Any missing key or unparsable menu throws JSONException. The catch
                            // block then empties this entry only, and the loop goes on with the
                            // next cart entry.
                            JSONArray jarray = jsonMain.getJSONObject("restaurants").getJSONArray("main_category").getJSONObject(0).getJSONArray("category");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json = jarray.getJSONObject(i);
                                if (json.getString("cat_id").trim().equals(itemArray[2])) {
                                    Log.v("new", "= " + json.getString("cat_id") + " " + itemArray[2]);
                                    JSONArray jsonArray = json.getJSONArray("item_main");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject json1 = jsonArray.getJSONObject(j);

                                        if (json1.getString("item_id").trim().equals(itemArray[3])) {
                                            Log.v("new", "= " + json1.getString("item_id") + " " + itemArray[3]);
                                            // Each matched item becomes
                                            // ["title","price","",[choices],"field1","field4","item_id"].
                                            // The title and price come from the menu, and the rest
                                            // comes from the cart entry.
                                            tmpFormat = "\"" + json1.getString("item_title") + "\",";
                                            tmpFormat += "\"" + json1.getString("item_price") + "\",";
                                            tmpFormat += "\"\",";
                                            // Field 5 holds a bracketed list of choice ids. For
                                            // example, "[12, 15]" becomes "12,15" and then
                                            // ["12","15"]. An empty list "[]" gives [""], which
                                            // matches no choice id.
                                            String tempSubItemID = itemArray[5].replace("[", "");
                                            tempSubItemID = tempSubItemID.replace("]", "");
                                            tempSubItemID = tempSubItemID.replace(" ", "");
                                            String[] subItemArray = tempSubItemID.split("\\,");
                                            String tmpSubItemFormat = "[";
                                            // Every id is checked against every choice in every
                                            // item_choice group. A match adds
                                            // ["title","id","price"], and a comma is added before
                                            // it unless it is the first. An id that appears twice
                                            // in the cart adds its choice twice.
                                            for (int sb = 0; sb < subItemArray.length; sb++) {
                                                JSONArray item_choice = json1.getJSONArray("item_choice");
                                                for (int g = 0; g < item_choice.length(); g++) {
                                                    JSONArray jar_data = item_choice.getJSONObject(g).getJSONArray("data");
                                                    for (int z = 0; z < jar_data.length(); z++) {
                                                        JSONObject tempjobj = jar_data.getJSONObject(z);
                                                        Log.v("new", "= " + tempjobj.getString("item_choice_id") + " " + subItemArray[sb]);
                                                        if (tempjobj.getString("item_choice_id").equals(subItemArray[sb])) {
                                                            String tmpStr = "[\"" + tempjobj.getString("item_choice_title") + "\",\"" + tempjobj.getString("item_choice_id") + "\",\"" + tempjobj.getString("item_choice_price") + "\"]";
                                                            if (tmpSubItemFormat.equals("[")) {
                                                                tmpSubItemFormat += tmpStr;
                                                            } else {
                                                                tmpSubItemFormat += "," + tmpStr;
                                                            }
                                                            Log.v("new subitem", "= " + tmpSubItemFormat);
                                                        }
                                                    }
                                                }
                                            }
                                            // The trailing comma is needed because the cart fields
                                            // follow the choice array inside the same item array.
                                            tmpSubItemFormat += "],";
                                            Log.v("subitem", "= " + tmpSubItemFormat);
                                            tmpFormat += tmpSubItemFormat;
                                            tmpFormat += "\"" + itemArray[1] + "\",";
                                            tmpFormat += "\"" + itemArray[4] + "\",";
                                            tmpFormat += "\"" + itemArray[3] + "\"";
                                            // If the same item_id appears more than once in the
                                            // category, the last match wins, because tmpFormat is
                                            // reassigned rather than appended.
                                            tmpFormat = "[" + tmpFormat + "]";
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("" + this, "= " + e);
                            // An entry with a menu error is dropped rather than partly sent.
                            tmpFormat = "";
                        }
                        // Wraps the entries in one outer array. One entry gives [a], and three
                        // give [a,b,c] with the bracket closed on the last. An entry left empty
                        // (not found in the stored menu, or the menu unreadable) is left out.
                        String comma = (tmpFormat.length() == 0 || orderFormat.equals("[")) ? "" : ",";
                        if (x == 0) {
                            orderFormat += "[" + tmpFormat;
                            if (1 == orderDetailsArray.length) {
                                orderFormat += "]";
                            }
                        } else if (x == (orderDetailsArray.length - 1)) {
                            orderFormat += comma + tmpFormat + "]";
                        } else {
                            orderFormat += comma + tmpFormat;
                        }
                    }
                }
                order += orderFormat;
                Log.w("order", "= " + orderFormat);

                String addressUrl = null, orderUrl = null;
                try {
                    // The encoding cannot fail for ISO-8859-1 on Android, but if it did, the
                    // pieces would be the text "null".
                    orderUrl = URLEncoder.encode(order, "ISO-8859-1");
                    addressUrl = URLEncoder.encode(address, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    Log.e("error", "= " + e);
                }
                addressHeading += addressUrl;
                orderHeading += orderUrl;

                String complete = "";
                complete += delTime
                        + settings
                        + addressHeading
                        + orderHeading+ total + contact;
                // The prefix becomes the first field of the query-style string. Only the
                // name/value list below goes into the POST body.
                complete = "submit_reg_user=Sign in as guest"+complete;
                Log.e("complete payment" + this, "= "+complete);

                // The form fields carry raw values. The settings, address and order values are
                // JSON text, and the entity below does the URL encoding for all of them.
                BasicNameValuePair userBasicNameValuePair = new BasicNameValuePair("submit_reg_user", "Sign in as guest");
                BasicNameValuePair timeNameValuePair = new BasicNameValuePair("del_time", unixTimeStampTemp + "");
                BasicNameValuePair settingsNameValuePair = new BasicNameValuePair("settings", setings1);
                BasicNameValuePair addressBasicNameValuePair = new BasicNameValuePair("address", address);
                BasicNameValuePair orderBasicNameValuePair = new BasicNameValuePair("order", order);
                BasicNameValuePair total_pBasicNameValuePair = new BasicNameValuePair("total_p", totalAmountTemp + "");
                BasicNameValuePair couponBasicNameValuePair = new BasicNameValuePair("coupon", "" + couponCodeTemp);
                BasicNameValuePair restaurantIDBasicNameValuePair = new BasicNameValuePair("restaurant_id_lapse", resIdTmp + "");
                BasicNameValuePair phoneBasicNameValuePair = new BasicNameValuePair("phone", contactTemp + "");
                BasicNameValuePair emailBasicNameValuePair = new BasicNameValuePair("email", emailTemp + "");

                Log.v("post", "= "+unixTimeStampTemp + " " + setings1 + " " + address + " " + order + " " + payableAmountTemp + " " + couponCodeTemp + " " + resIdTmp);

                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(userBasicNameValuePair);
                nameValuePairList.add(timeNameValuePair);
                nameValuePairList.add(settingsNameValuePair);
                nameValuePairList.add(addressBasicNameValuePair);
                nameValuePairList.add(orderBasicNameValuePair);
                nameValuePairList.add(total_pBasicNameValuePair);
                nameValuePairList.add(couponBasicNameValuePair);
                nameValuePairList.add(restaurantIDBasicNameValuePair);
                nameValuePairList.add(phoneBasicNameValuePair);
                nameValuePairList.add(emailBasicNameValuePair);
                /* Cheking for Versioning */
                nameValuePairList.add(new BasicNameValuePair(CommonutilitesMisatia.version_code_key, CommonutilitesMisatia.version_code_value));
                nameValuePairList.add(new BasicNameValuePair(CommonutilitesMisatia.version_name_key, CommonutilitesMisatia.version_name_value));
                Log.e("param", "= "+nameValuePairList.toString());
                try {
                    // URL Encoding the POST parameters :
                    urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // writing exception to output
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
                    e.printStackTrace();
                    // A null result skips the network call. The finally block belongs to the later
                    // try, so this path does not reach the shutdown.
                    return null;
                }

                //request method is POST
                // setting Encoded data to httpPost
                httpPost.setEntity(urlEncodedFormEntity);
                try {
                    // The reply is read line by line and joined without line breaks. For example,
                    // "1\n" comes back as "1", and onPostExecute trims it again.
                    InputStream inputStream = httpClient.execute(httpPost).getEntity().getContent();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String bufferedStrChunk;
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();
                } catch (ClientProtocolException cpe) {
                    System.out.println("First Exception caz of HttpResponese :" + cpe);
                    cpe.printStackTrace();
                    // Protocol and I/O failures both return null, so the user sees the same
                    // connection alert as for an empty reply.
                    return null;
                } catch (IOException ioe) {
                    System.out.println("Second Exception caz of HttpResponse :" + ioe);
                    ioe.printStackTrace();
                    return null;
                } finally {
                    // closes the connection and with it the response stream
                    httpClient.getConnectionManager().shutdown();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.v("agro_result" + this, "= " + result);
                // Trimming lets replies such as " -99 " still match the codes below.
                String s = result == null ? null : result.trim();
                // The dialog is dismissed before any branch, so it also closes when the reply
                // matches none of the codes; in that case nothing else happens.
                pd.dismiss();
                if (s != null && s.length() != 0) {
                    // "-99" shows the timing message and "-1" shows the invalid-data message. Only
                    // "1" continues the order.
                    if (s.equalsIgnoreCase("-99")) {
                        new GreenToast(context,"Please select the valid timing",Toast.LENGTH_LONG);
                    } else if (s.equalsIgnoreCase("-1")) {
                        new GreenToast(context,"Please fill the fields with valid data",Toast.LENGTH_LONG);
                    } else if (s.equalsIgnoreCase("1")) {/* Result Success */
                        /* Main Thread */
                        Log.e("final_post_card","= "+previousOrderMarker);
                        // previousOrderMarker is appended after the question mark as the query
                        // string and is not encoded. The page opens in an external viewer through
                        // ACTION_VIEW, not in mWebView.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://foodorder.example/api/order_new2.php?"+previousOrderMarker));
                        context.startActivity(browserIntent);
                    }
                } else {
                    // Reached for null (request failed) and for an empty reply alike.
                    new ConnectionDetector(context).noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // From API 11 on, the task runs on the thread pool executor, so it does not wait behind
        // other AsyncTasks. Older versions use plain execute(). The task takes no parameters, so
        // an empty array is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            sendPostReqAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        else
            sendPostReqAsyncTask.execute();

    }
}
