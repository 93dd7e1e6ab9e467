/*
 * Finishes a placed order by turning the restaurant, order and cart data saved in shared
 * preferences into a history record, then emptying the cart and opening ThankYou. create must be
 * called with an Activity as the context, because it starts the next screen and finishes the
 * caller through casts. It records the order before it clears the cart, because clearcart erases
 * the very values the record is built from.
 */
package valbefen.nscript.in.end;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import valbefen.nscript.in.PreviousOrder.HistoryDataType;
import valbefen.nscript.in.PreviousOrder.PreviousOrderDatabaseHandler;
import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.GreenToast;

public class PreviousOrderCreator {
	
	Context context;
	
	public PreviousOrderCreator(Context cotext) {	    
		// Held for the whole object's life and cast to Activity in create, so a non-Activity
		// context fails there.
		this.context = cotext;
	}
	
	/**
	 * The toast is shown first, whether or not restaurant details exist; with none saved, no
	 * history is written but the cart step and navigation still run.
	 */
	public void create(String orderNo) {
		new GreenToast(context, "Order placed", Toast.LENGTH_LONG);
    	SharedPreferences resDetails = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
        String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "nothing");
        if (!resDetailsTemp.equals("nothing")) {
        	// The value is pipe-separated with at least five fields,
        	// id|detail|detail|name|picture, e.g. "12|a|b|Cafe|p.png" gives id "12" and name
        	// "Cafe".
        	String[] tmpArray = resDetailsTemp.split("\\|");
        	String resIdTmp = tmpArray[0];
        	String resDetailTmp1 = tmpArray[1];
        	String resDetailTmp2 = tmpArray[2];
        	String resNameTmp = tmpArray[3];
        	String resPicTmp = tmpArray[4];
        	Log.v("respic", "= " + resPicTmp);
        	String totalAmount = resDetails.getString("TOAL_AMOUNT", "0.00");

        	SharedPreferences orderDetails = context.getSharedPreferences("ORDER_DETAILS", Context.MODE_PRIVATE);
            String dateTemp = orderDetails.getString("DATE", "nothing");
            String timeTemp = orderDetails.getString("TIME", "nothing");
            // The cart file is per restaurant, named "CART" plus the id, e.g. "CART12" for id
            // "12".
            SharedPreferences cartDetails = context.getSharedPreferences("CART" + resIdTmp, Context.MODE_PRIVATE);
            String foodDetailsTemp = cartDetails.getString("CART_ORDERS", "");
            PreviousOrderDatabaseHandler handler = new PreviousOrderDatabaseHandler(context);
            // orderNo fills two of the record's fields, and the food name field gets the fixed
            // text "foodName".
            handler.addHistory(new HistoryDataType(orderNo, resIdTmp, resNameTmp, resPicTmp, dateTemp, timeTemp, foodDetailsTemp, totalAmount, orderNo, "foodName"));
        }
        // Runs after the history insert because it wipes the cart and restaurant details that the
        // insert reads.
        clearcart();
        Intent toThankYou = new Intent(context, ThankYou.class);
		((Activity)context).startActivity(toThankYou);
		((Activity)context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		((Activity)context).finish();
	}

	/**
	 * Clears only the current restaurant's cart file and RES_DETAILS; ORDER_DETAILS is left as it
	 * is, and nothing happens when no restaurant details are saved.
	 */
	void clearcart() {
    	SharedPreferences resDetails = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
        String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "nothing");
        if (!resDetailsTemp.equals("nothing")) {
        	String[] tmpArray = resDetailsTemp.split("\\|");
        	String resIdTmp = tmpArray[0];
        	String totalAmount = resDetails.getString("TOAL_AMOUNT", "0.00");
        	SharedPreferences orderIndetails = context.getSharedPreferences("ORDER_DETAILS", Context.MODE_PRIVATE);
        	SharedPreferences cartDetails = context.getSharedPreferences("CART" + resIdTmp, Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor;
            editor = cartDetails.edit();
            editor.clear();
            // commit writes synchronously, so the cart is empty before ThankYou starts.
            editor.commit();
            editor = resDetails.edit();
            editor.clear();
            editor.commit();
            Log.e("flush", "ends");
        }
	}
}
