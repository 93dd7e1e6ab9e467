/*
 * Gathers a checkout's details from several SharedPreferences stores, rebuilds the cart lines as
 * JSON from the cached menu data, and posts everything as a form to the order endpoint, all inside
 * the constructor. It reads in turn the restaurant totals and id, the order contact and delivery
 * time, the cart of that restaurant, the delivery mode, payment type and address, and from them
 * builds the settings, address and order JSON strings. The reply is handled asynchronously. A
 * non-empty reply other than the maintenance message is stored as the order ID through SharedPro,
 * a reply containing "-99" finishes the calling activity and shows its message, and a request
 * error shows a connection alert.
 */
package valbefen.nscript.in.mobileVerification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.operation.UniqueCodeGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest {
    final WebView webview2;
    public PaymentRequest(final Context context, String couponCode, WebView webview) {
        webview2 = webview;
        String pageUrl = "";
        String del = "&del_time=";
        String settings = "&settings=";
        String setings = "";
        String address = "";
        String order = "";
        String total = "";
        String coupon = "";
        String res = "";
        String phone = "";
        String deliveryMode = "";
        String unixTimeStamp = "";
        String paymentType = "";
        String addressHeading = "&address=";
        String orderHeading = "&order=";
        total = "&total_p=";
        phone = "&phone=";

        // The context is cast to Activity in the response handler, so it must be an
        // Activity or a ClassCastException is thrown.
        SharedPreferences prefs = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
        String total_amount=prefs.getString("TOAL_AMOUNT", "");
        String payable_amount=prefs.getString("PAYABLE_AMOUNT", "");
        Log.w("total","="+ total_amount);
        String res_details_value=prefs.getString("RES_DETAILS_VALUE", "");
        // resId is the part of RES_DETAILS_VALUE before the first "|", and it picks the cart store
        // read below; an empty value gives "" because "".split returns one empty element, so the
        // store name becomes just "CART".
        String resId=res_details_value.split("\\|")[0];

        prefs = context.getSharedPreferences("ORDER_DETAILS", Context.MODE_PRIVATE);
        String date=prefs.getString("DATE", "");
        String time=prefs.getString("TIME", "");
        unixTimeStamp=prefs.getString("UNIX_TIME_STAMP", "");
        String contact_no=prefs.getString("CONTACT_NO", "");
        String email_id=prefs.getString("EMAIL_ID", "");
        SharedPro.setMail(context,email_id);
        SharedPro.setPhone(context,contact_no);
        phone+=contact_no;
        phone+="&email="+email_id;
        del+=unixTimeStamp;

        // Carts are kept per restaurant under "CART" plus resId, and CART_ORDERS holds entries
        // separated by "^", each made of "|"-separated fields.
        prefs = context.getSharedPreferences("CART"+resId, Context.MODE_PRIVATE);
        String order_details=prefs.getString("CART_ORDERS", "");
        Log.v("resdetails","= "+res_details_value+" "+date+" "+time+" "+unixTimeStamp );
        Log.v("orderdetals","= "+order_details);

        prefs = context.getSharedPreferences("DELIVERY_MODE", Context.MODE_PRIVATE);
        coupon=prefs.getString("COUPON_CODE", "");
        deliveryMode=prefs.getString("MODE", "");

        prefs = context.getSharedPreferences("PAYMENT_TYPE", Context.MODE_PRIVATE);
        paymentType=prefs.getString("TYPE", "");

        // The mode is upper-cased with Locale.ROOT so the test does not depend on the device
        // locale, e.g. "delivery" matches; a delivery order sends address_id "0", and any other
        // mode, including an empty one, sends "-1".
        if(deliveryMode.toUpperCase(Locale.ROOT).equals("DELIVERY")){
            setings+="{\"order_type\":\""+deliveryMode.toUpperCase(Locale.ROOT)+"\",\"address_id\":\"0\"," +"\"payment_type\":\""+paymentType+"\"}";
        }
        else{
            setings+="{\"order_type\":\""+deliveryMode.toUpperCase(Locale.ROOT)+"\",\"address_id\":\"-1\"," +"\"payment_type\":\""+paymentType+"\"}";
        }
        settings+=setings;

        prefs = context.getSharedPreferences("DELIVERY_ADDRESS", Context.MODE_PRIVATE);
        String tmpName=prefs.getString("NAME", "");
        String tmpStreet=prefs.getString("STREET", "");
        String tmpBlock=prefs.getString("BLOCK", "");
        String tmpCity=prefs.getString("CITY", "");
        String tmpState=prefs.getString("STATE", "");
        String tmpDelivery=prefs.getString("DELIVERY_INSTRUCTIONS", "");
        String tmpLocation=prefs.getString("LOCATION", "");
        // the location is sent in the "zip" field
        address+="{\"required_precision\":\"10\",\"name\":"+JSONObject.quote(tmpName)+",\"street\":"+JSONObject.quote(tmpStreet)+",\"block\":"+JSONObject.quote(tmpBlock)+",\"city\":"+JSONObject.quote(tmpCity)+",\"state\":"+JSONObject.quote(tmpState)+",\"zip\":"+JSONObject.quote(tmpLocation)+",\"delivery_instructions\":"+JSONObject.quote(tmpDelivery)+",\"nickname\":"+JSONObject.quote(tmpName)+"}";
        total+=total_amount;
        // total becomes "&total_p=<amount>&coupon="<code>"&restaurant_id_lapse=<id>", with the
        // coupon wrapped in literal quotes.
        total+="&coupon=\""+coupon+"\"&restaurant_id_lapse="+resId;

        // An empty cart string splits into one empty element, which the check below skips, so
        // order stays "".
        String[] tmpOrder= order_details.split("\\^");
        String tmpOrders = "";

        // res is the cached menu JSON; it is parsed again for every cart entry.
        res= SharedPro.getFethFoodData(context);

        if("".equals(tmpOrder[0])||tmpOrder[0]==null){  }else {
            for (int x = 0; x < tmpOrder.length; x++) {
                // Each entry needs at least six "|" fields: index 2 is matched against cat_id,
                // index 3 against item_id, index 5 is a bracketed list of choice ids, and index 4
                // is copied into the output unchanged.
                String[] tmpPreSubItems = tmpOrder[x].split("\\|");
                String tmpPreStr = "";
                try {
                    JSONObject jsonMain = new JSONObject(res);
                    // Only the first main_category is searched, and ids are compared after
                    // trimming the menu side only.
                    JSONArray jarray = jsonMain.getJSONObject("restaurants").getJSONArray("main_category").getJSONObject(0).getJSONArray("category");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject json = jarray.getJSONObject(i);
                        if(json.getString("cat_id").trim().equals(tmpPreSubItems[2])){
                            Log.v("new","= "+json.getString("cat_id")+" "+tmpPreSubItems[2]);
                            JSONArray jsonArray = json.getJSONArray("item_main");
                            for(int j=0; j<jsonArray.length(); j++){
                                JSONObject json1 = jsonArray.getJSONObject(j);
                                if(json1.getString("item_id").trim().equals(tmpPreSubItems[3])){
                                    Log.v("new","= "+json1.getString("item_id")+" "+tmpPreSubItems[3]);
                                    // A found item becomes an array of title, base price, an empty
                                    // string, its choice list, the line price, field 4 and the
                                    // item id, e.g. ["Tea","20","",[],"20","2","15"] when no
                                    // choice matches.
                                    tmpPreStr="\""+json1.getString("item_title")+"\",";
                                    tmpPreStr+="\""+json1.getString("item_price")+"\",";
                                    tmpPreStr+="\"\",";
                                    String item_or_addon_price = json1.getString("item_price");
                                    // Brackets and spaces are stripped so "[7, 9]" becomes "7,9"
                                    // and splits into "7" and "9"; every choice group of the item
                                    // is searched for each id.
                                    String tempSubItemID=tmpPreSubItems[5];
                                    tempSubItemID=tempSubItemID.replace("[","");
                                    tempSubItemID=tempSubItemID.replace("]","");
                                    tempSubItemID=tempSubItemID.replace(" ","");
                                    String[] tempSubItemArray = tempSubItemID.split("\\,");
                                    String tmpSubItemFormat = "[";
                                    for(int sb =0; sb<tempSubItemArray.length; sb++){
                                        JSONArray item_choice = json1.getJSONArray("item_choice");
                                        for(int u=0; u<item_choice.length(); u++){
                                            String addon_type = item_choice.getJSONObject(u).getString("price_type");
                                            int primary = item_choice.getJSONObject(u).getInt("primary");
                                            JSONArray jar_data= item_choice.getJSONObject(u).getJSONArray("data");
                                            for(int z =0; z<jar_data.length(); z++){
                                                JSONObject tempjobj = jar_data.getJSONObject(z);
                                                if(tempjobj.getString("item_choice_id").equals(tempSubItemArray[sb])){
                                                    // A choice from a group with primary 1 replaces the
                                                    // item price as the line price; other choices are
                                                    // only listed with their own price and price_type.
                                                    // If several primary choices match, the last one
                                                    // checked wins.
                                                    if(primary==1){
                                                        item_or_addon_price = tempjobj.getString("item_choice_price");
                                                    }
                                                    String tmpStr="[\""+tempjobj.getString("item_choice_title")+"\",\""+tempjobj.getString("item_choice_id")+"\",\""+tempjobj.getString("item_choice_price")+"\",\""+addon_type+"\"]";
                                                    if(tmpSubItemFormat.equals("[")){
                                                        tmpSubItemFormat+=tmpStr;
                                                    }
                                                    else{
                                                        tmpSubItemFormat+=","+tmpStr;
                                                    }
                                                    Log.v("new subitem","= "+tmpSubItemFormat);
                                                }
                                            }
                                        }
                                    }
                                    // Closes the choice list and adds the comma that separates it
                                    // from the line price field.
                                    tmpSubItemFormat+="],";
                                    Log.v("subitem","= "+tmpSubItemFormat);
                                    tmpPreStr+=tmpSubItemFormat;
                                    tmpPreStr+="\""+item_or_addon_price+"\",";
                                    tmpPreStr+="\""+tmpPreSubItems[4]+"\",";
                                    tmpPreStr+="\""+tmpPreSubItems[3]+"\"";
                                    tmpPreStr = "["+tmpPreStr+"]";
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key in a matched item also throws JSONException, so that entry is
                    // dropped the same way as unreadable menu data.
                    e.printStackTrace();
                    tmpPreStr = "";
                }
                // The outer array opens on the first entry and closes on the last, e.g. three
                // entries become "[a", then ",b", then ",c]". A single entry is closed at once.
                // An entry left empty (not found in the menu data, or the data unreadable) is
                // left out, with no comma of its own.
                String comma = (tmpPreStr.length()==0||tmpOrders.equals("[")) ? "" : ",";
                if(x==0){
                    tmpOrders="["+tmpPreStr;
                    if(1==tmpOrder.length){
                        tmpOrders+="]";
                    }
                }
                else if(x==tmpOrder.length-1){
                    tmpOrders+=comma+tmpPreStr+"]";
                }
                else{
                    tmpOrders+=comma+tmpPreStr;
                }
            }
        }
        order=tmpOrders;
        Log.v("order_agro","= "+order);

        String encoded_order= null;
        String encoded_address= null;
        try {
            encoded_order = URLEncoder.encode(order,"ISO-8859-1");
            encoded_address = URLEncoder.encode(address,"ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            Log.e("error","= "+e);
        }
        addressHeading+=encoded_address;
        orderHeading+=encoded_order;

        pageUrl=del+settings+addressHeading+orderHeading+total+phone;

        pageUrl="submit_reg_user=Sign in as guest"+pageUrl;
        // The request sends these raw values, not the URL-encoded copies built above.
        HashMap<String, String> postvariable=new HashMap<>();
        postvariable.put("submit_reg_user","Sign in as guest");
        postvariable.put("del_time",""+unixTimeStamp);
        postvariable.put("settings",setings);
        postvariable.put("address",address);
        postvariable.put("order",order);
        // total_p carries TOAL_AMOUNT; PAYABLE_AMOUNT is only logged.
        postvariable.put("total_p",""+total_amount);
        postvariable.put("coupon",""+coupon);
        postvariable.put("restaurant_id_lapse",""+resId);
        postvariable.put("phone",""+contact_no);
        postvariable.put("email",""+email_id);
        Log.v("post","= "+unixTimeStamp+" "+setings+" "+address+" "+order+" "+payable_amount+" "
                +coupon+" "+resId);
        // Besides the order fields, the form carries an encoded device id, os "1" and the app
        // version code and name pair.
        postvariable.put("unique_id",new UniqueCodeGenerator(context).idWithEncode());
        postvariable.put("os","1");
        postvariable.put(CommonutilitesMisatia.version_code_key, CommonutilitesMisatia.version_code_value);
        postvariable.put(CommonutilitesMisatia.version_name_key, CommonutilitesMisatia.version_name_value);
        new CustomRequest().newStringRequest(context,true, "https://shop.example/api/order_new2.php", postvariable, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                // A reply containing "-99" anywhere closes the activity and shows the text after
                // the first "|" in a GreenToast; with no "|" the index error is caught, so only
                // the finish happens.
                if (response.contains("-99")) {
                    ((Activity) context).finish();
                    try {
                        String[] _res = response.split("\\|");
                        new GreenToast(context, _res[1], Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response != null && response.length() != 0 && !response.equals("This site is under maintance , we will be up and running soon.")) {
                    // Any non-empty reply except the maintenance text is stored as the order ID,
                    // replacing the previous one.
                    SharedPro.setOrderID(context, response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error nothing is stored and the user only sees the connection
                // alert.
                ConnectionDetector cd = new ConnectionDetector(context);
                cd.noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
            }
        });

    }

}
