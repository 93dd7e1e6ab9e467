/*
 * Holds the app's constants: the server base, endpoint URLs built from it, and version query
 * parameters.
 */
package valbefen.nscript.in.operation;

public class CommonutilitesMisatia {

	public static final int REQURIRED_GMS_VERSION = 7095000;
	public static final String domain = "https://orders.example";
	public static final String version_code_key = "version_code";
	public static final String version_code_value = "20";
	public static final String version_name_key = "version";
	public static final String version_name_value = "2.3";
	/**
	 * This evaluates to "version_code=20&version=2.3&". The trailing ampersand lets each GET URL
	 * below append its own key right after it.
	 */
	public static final String moreDetais = version_code_key+"="+version_code_value+ "&"+ version_name_key+ "="+version_name_value+"&";
	/**
	 * Each of these GET URLs ends with a key and "=", so callers append only the value. For
	 * example, adding "pizza" completes key_word.
	 */
	public static final String FETCHING_RESTAURANTS_DETAILS = domain
			+ "/api/find_restaurants_by_keyword.php?"+moreDetais+"key_word=";
	public static final String FETCHING_RESTAURANTS_DETAILS_BY_GPS = domain
			+ "/api/find_restaurants_by_gps.php?"+moreDetais+"la=";
	public static final String FETCHING_RESTAURANTS_TIMING = domain
			+ "/api/restaurant_timings.php?"+moreDetais+"restaurant=";
	public static final String FETCHING_FOOD_DETAILS = domain
			+ "/api/restaurant_order_new-2.php?"+moreDetais+"id=";
	public static final String FETCHING_STATUS = domain
			+ "/api/order_status.php?"+moreDetais+"order=";
	/**
	 * From here on, the URLs carry no query string, so any parameters must travel some other way,
	 * such as a POST body.
	 */
	public static final String PAYMENT_DETAILS = domain + "/api/order_new2.php";
	public static final String MOBILE_VERIFY = domain
			+ "/api/mobileverify.php";
	public static final String MOBILE_CODE = domain
			+ "/api/mobilecode.php";
	public static final String RESEND_MOBILE_CODE =domain
			+ "/api/resendcode.php";
	public static final String GENERATE_CHECK_SUM = domain
			+ "/generateChecksum.php";
	public static final String VERIFY_CHECK_SUM = domain
			+ "/verifyChecksum.php";
	public static final String CHECK_TIME = domain
			+ "/api/check_time.php";
	public static final String COUPON_CODE_VERIFICATION = domain
			+ "/api/restaurant_coupon_new.php";
	public static final String PAYTM = domain+ "/pay_ret.php";
	public static final String BROWSER_PAY= domain
			+ "/api/pay.php";
	/**
	 * Ends with a slash so that callers append just the image file name.
	 */
	public static final String RESTAURANTS_IMAGE_URL = domain+"/images/res_pics/640x480/";
	public static final String FOOD_IMAGE = domain+"/image-app.php?i=";
	
	public static final String OFFER_LABEL = "Offer Amount";

	public static final int FOOD_ITEM_TEXTVIEW_RESNAME_ID = 52;

}
