/*
 * Static wrappers over several SharedPreferences files. The main file holds the fetched food JSON,
 * the coupon result, the offer, and cash or gateway availability. Separate files hold restaurant
 * details, the user's mail and phone, the delivery mode, the chosen payment type and the order id.
 * Setters write with commit, and getters return a fixed default when a key is absent. Callers can
 * therefore read at any time, but they only see data after the matching setter has run.
 */
package valbefen.nscript.in.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPro {
	/**
	 * Name of the main preferences file. The food, coupon, offer and availability keys all share
	 * it, so their key names must not collide.
	 */
	static final String shName = "valbefen.nscript.in";
	private static final String tag="Shared.pro.";

	public static boolean setFethFoodData(Context context, String data) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		SharedPreferences.Editor edit = sh.edit();
		edit.putString("POPUPDATA", data);
		// commit writes synchronously and returns whether the write succeeded. That boolean is
		// what callers receive.
		return edit.commit();
	}

	public static String getFethFoodData(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE);
		// CheckDistance parses this stored text as JSON.
		return sh.getString("POPUPDATA", "");
	}

	// cupon code
	/* result */
	public static boolean setCuponCodeDetails(Context context, boolean valid,
			String type, String min_amt, String price, String max_amount,
			String delivery_type, String payment_type, String message) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		SharedPreferences.Editor edit = sh.edit();
		// The delivery and payment types are stored as code strings, and the getters below
		// translate them.
		edit.putBoolean("VALID", valid);
		edit.putString("TYPE", type);
		edit.putString("MIN_AMT", min_amt);
		edit.putString("PRICE", price);
		edit.putString("MAX_AMOUNT", max_amount);
		edit.putString("DELIVERY_TYPE", delivery_type);
		edit.putString("PAYMENT_TYPE", payment_type);
		edit.putString("MESSAGE", message);
		return edit.commit();
	}

	public static boolean removeCuponCodeDetails(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		SharedPreferences.Editor edit = sh.edit();
		// Only VALID is reset. The other coupon values stay stored, so readers should check
		// getCuponValid before trusting them.
		edit.putBoolean("VALID", false);
		return edit.commit();
	}

	public static boolean getCuponValid(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getBoolean("VALID", false);
	}

	public static String getCuponType(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("TYPE", "");
	}

	public static String getCuponMinAmt(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("MIN_AMT", "");
	}

	public static String getCuponPrice(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("PRICE", "");
	}

	public static String getCuponMaxAmt(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("MAX_AMOUNT", "");
	}

	public static String getCuponDeliveryType(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		String tmp;

		// Codes map as follows: "1" gives pickup, "2" gives delivery and "3" gives both. Anything
		// else, or a missing value, gives an empty result.
		if ((tmp = sh.getString("DELIVERY_TYPE", "")).equals("1"))
			return "pickup";
		else if (tmp.equals("2"))
			return "delivery";
		else if (tmp.equals("3")) {
			return "both";
		}

		return "";
	}

	public static String getCuponPaymentType(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		String tmp;

		// "1" gives PAYMENT_TYPE_CARD ("CARD"), "2" gives PAYMENT_TYPE_COD ("COD") and "3" gives
		// "both". Any other value gives an empty result.
		if ((tmp = sh.getString("PAYMENT_TYPE", "")).equals("1"))
			return PAYMENT_TYPE_CARD;
		else if (tmp.equals("2"))
			return PAYMENT_TYPE_COD;
		else if (tmp.equals("3")) {
			return "both";
		}

		return "";
	}

	public static String getCuponMsg(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("MESSAGE", "");
	}

	/* Result */

	/* Delivery Mode */

	public static void deliveryModeSetter(Context context, String deliveryType) {

		SharedPreferences deliveryMode = context.getSharedPreferences(
				"DELIVERY_MODE", Context.MODE_PRIVATE);
		SharedPreferences.Editor deliveryModeEditor = deliveryMode.edit();
		// Clearing first leaves MODE as the only key in the DELIVERY_MODE file.
		deliveryModeEditor.clear();
		deliveryModeEditor.putString("MODE", deliveryType);
		// The commit result is discarded, so a failed write goes unnoticed by callers.
		deliveryModeEditor.commit();

	}

	public static String deliverModeGetter(Context context) {
		SharedPreferences deliveryMode = context.getSharedPreferences(
				"DELIVERY_MODE", Context.MODE_PRIVATE);
		return deliveryMode.getString("MODE", "");
	}
	/* Delivery Mode */

	/* Offer */
	/* result */
	public static boolean setOffer(Context context, boolean valid,String type,String price) {
		Log.e(tag, "= "+valid+" "+type);
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared preference name
		SharedPreferences.Editor edit = sh.edit();
		// The OFFER_ prefix keeps these keys apart from the coupon keys in the same main file.
		edit.putBoolean("OFFER_VALID", valid);
		edit.putString("OFFER_TYPE", type);
		edit.putString("OFFER_PRICE", price);
		
		return edit.commit();
	}

	public static boolean getOfferValid(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getBoolean("OFFER_VALID", false);
	}

	public static String getOfferType(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("OFFER_TYPE", "");
	}
	
	public static String getOfferPrice(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName,
				Context.MODE_PRIVATE); // Shared prefrence name
		return sh.getString("OFFER_PRICE", "");
	}

	/* Result */

	/* Offer */
	
	/*Restaurants Details*/
	public static boolean setResDetails(Context context, String resDetails) {
		// Restaurant details live in their own RES_DETAILS file rather than the main one.
		SharedPreferences sh = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sh.edit();
		edit.putString("RES_DETAILS_VALUE", resDetails);
		Log.i("Shared.pro.resdetails", resDetails);
		return edit.commit();
	}

	public static String getResDetails(Context context) {
		SharedPreferences sh = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
		String tmp =  sh.getString("RES_DETAILS_VALUE", "");
		Log.i("Shared.pro.resdetails", tmp);
		return tmp;
	}
	public static void setResDelivery(Context context, String  cash_on_del,String pay_gateway) {
		Log.e("sahre_set",  "= c_"+cash_on_del+" p_"+pay_gateway);
		SharedPreferences sh = context.getSharedPreferences(shName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sh.edit();
		// These go in the main file. getResDelivery reads them back in the same order.
		edit.putString("CASH_ON_DEL", cash_on_del);
		edit.putString("PAY_GATEWAY", pay_gateway);
		edit.commit();
	}
	public static String getMail(Context context) {
		// Mail and phone share the USER_DETAILS file.
		SharedPreferences sh = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
		String tmp =  sh.getString("MAIL", "");
		Log.i("Shared.pro.resdetails", tmp);
		return tmp;
	}
	public static void setMail(Context context, String mail) {
		SharedPreferences sh = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sh.edit();
		edit.putString("MAIL", mail);
		edit.commit();
	}
	public static String getPhone(Context context) {
		SharedPreferences sh = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
		String tmp =  sh.getString("PHONE", "");
		Log.i("Shared.pro.resdetails", tmp);
		return tmp;
	}
	/**
	 * The value passed as phone is stored under PHONE.
	 */
	public static void setPhone(Context context, String phone) {
		SharedPreferences sh = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sh.edit();
		edit.putString("PHONE", phone);
		edit.commit();
	}
	
	public static String[] getResDelivery(Context context) {
			SharedPreferences sh = context.getSharedPreferences(shName, Context.MODE_PRIVATE);
			// Returns {cash on delivery, gateway}, with "NO" for any value never stored. For
			// example, storing only "YES" for cash gives {"YES", "NO"}.
			return new String[]{sh.getString("CASH_ON_DEL",  "NO"),sh.getString("PAY_GATEWAY",  "NO")};
	}
	/*Restaurants Details*/
	
	/*Start Payment Type*/
	public static final String PAYMENT_TYPE_CARD = "CARD";
	public static final String PAYMENT_TYPE_COD = "COD";
	public static final String PAYMENT_TYPE_PAYTM = "CARD1";

	public static void setPaymentType(Context context, String paymentTypeTemp) {
		// The key TYPE here is in the PAYMENT_TYPE file, so it stays separate from the coupon's
		// TYPE key in the main file.
		SharedPreferences paymentType = context.getSharedPreferences("PAYMENT_TYPE",Context.MODE_PRIVATE);
		SharedPreferences.Editor paymentEditor = paymentType.edit();
		paymentEditor.putString("TYPE",paymentTypeTemp);
		paymentEditor.commit();
	}

	public static String getPaymentType(Context context) {
		SharedPreferences paymentType = context.getSharedPreferences("PAYMENT_TYPE",Context.MODE_PRIVATE);
		return paymentType.getString("TYPE","");
	}
	/*End Payment Type*/	
	/*Start Order Details*/
	public static void setOrderID(Context context,String result){
		SharedPreferences orderIdPrefs = context.getSharedPreferences("ORDER_ID", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor orderIdEditor = orderIdPrefs.edit();
	    	orderIdEditor.putString("ORDERID",result);
	    	orderIdEditor.commit();
	}
	
	public static String getOrderID(Context context){
		SharedPreferences orderIdPrefs = context.getSharedPreferences("ORDER_ID", Context.MODE_PRIVATE);
		// Gives "0000" when no order id is stored, including after clearOrderID.
		return orderIdPrefs.getString("ORDERID","0000");
	}
	
	public static boolean clearOrderID(Context context){
		SharedPreferences orderIdPrefs = context.getSharedPreferences("ORDER_ID", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor orderIdEditor = orderIdPrefs.edit();
	    	// Removes every key in the ORDER_ID file.
	    	orderIdEditor.clear();
	    	return orderIdEditor.commit();
	}
	/**
	 * End Order Detials
	 */
	
}
