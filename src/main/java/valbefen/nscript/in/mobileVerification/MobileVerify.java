/*
 * Reports the order as verified to the server. When the reply echoes the saved order id, it
 * proceeds by the payment type stored in SharedPro. CARD opens the payment page in a browser and
 * finishes the activity, COD records the order through PreviousOrderCreator, and CARD1 starts an
 * in-app Paytm transaction for the PAYABLE_AMOUNT saved in RES_DETAILS. Any other reply shows a
 * failure toast, and an unknown payment type does nothing. startTransaction builds the order
 * parameters, starts the production service and answers each outcome by posting to PayRequest,
 * finishing the activity, or both.
 */
package valbefen.nscript.in.mobileVerification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import valbefen.nscript.in.end.PreviousOrderCreator;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;

public class MobileVerify {

	public MobileVerify(final Context context,final String orderId) {
		HashMap<String,String> input=new HashMap<String, String>();
		input.put("id", orderId);
		input.put(CommonutilitesMisatia.version_code_key, CommonutilitesMisatia.version_code_value);
		input.put(CommonutilitesMisatia.version_name_key, CommonutilitesMisatia.version_name_value);
		new CustomRequest().newStringRequest(context, true, "https://shop.example/api/mobileverify.php", input, new  Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The reply is compared with the saved id rather than the constructor argument,
				// ignoring case.
				String orderId =SharedPro.getOrderID(context);
				if(orderId.equalsIgnoreCase(response)){

					if(SharedPro.getPaymentType(context).equals("CARD")){
						// The order id goes into the query, and finishing removes the verification
						// screen from the back stack.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/api/pay.php?version_code=20&version=2.3&order_id="+orderId));
						((Activity)context).startActivity(browserIntent);
						((Activity)context).finish();
					}else if(SharedPro.getPaymentType(context).equals("COD")){
						new PreviousOrderCreator(context).create(orderId);
					}else if(SharedPro.getPaymentType(context).equals("CARD1")){
						// PAYABLE_AMOUNT defaults to an empty string when unset and is passed on
						// unchanged as TXN_AMOUNT.
						startTransaction(orderId,context.getSharedPreferences(
								"RES_DETAILS", Context.MODE_PRIVATE).getString(
								"PAYABLE_AMOUNT", ""), context);
					}

				}else
				{
					new GreenToast(context,"Failed try again",Toast.LENGTH_LONG);  
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				new ConnectionDetector(context).noConnectionAlert("Warning!","unable to fetch data, check internet connection");	
			}
		});
	}

	private String initOrderId() {
		String result="";
		Random r = new Random( System.currentTimeMillis() );
		result= "" + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
		return result;
	}

	
	/**
	 * context must be an Activity, because every callback below casts it in order to finish it.
	 */
	public void startTransaction(final String orderId,String amt,
			final Context context) {
		PaytmPGService Service = PaytmPGService.getProductionService();

		// now call paytm service here
		// below parameter map is required to construct PaytmOrder object,
		// Merchant should replace below map values with his own values
		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("ORDER_ID", orderId);
		paramMap.put("MID", "YOUR_MERCHANT_ID");
		// The saved email serves as both the customer id and EMAIL.
		paramMap.put("CUST_ID", SharedPro.getMail(context));
		paramMap.put("CHANNEL_ID", "WAP");
		paramMap.put("INDUSTRY_TYPE_ID", "Retail112");
		paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
		paramMap.put("TXN_AMOUNT", amt);
		paramMap.put("THEME", "merchant");
		paramMap.put("EMAIL", SharedPro.getMail(context));
		paramMap.put("MOBILE_NO", SharedPro.getPhone(context));

		
		PaytmOrder paytmOrder = new PaytmOrder(paramMap);

		PaytmMerchant paytmMerchant = new PaytmMerchant("https://shop.example/generateChecksum.php","https://shop.example/pay_ret.php");


		
		// Must run before startPaymentTransaction, which uses this order and merchant.
		Service.initialize(paytmOrder, paytmMerchant, null);

		Service.startPaymentTransaction(context, true, true,
				new PaytmPaymentTransactionCallback() {
					/* Call Backs */
					public void someUIErrorOccurred(String inErrorMessage) {
						new GreenToast(context, inErrorMessage,Toast.LENGTH_LONG);
						Log.d("LOG", "Payment Transaction is UI error "
								+ inErrorMessage);
						((Activity)context).finish();
					}

					// Posts the full response bundle through PayRequest, which finishes the
					// activity once the server answers, and records the order at the same time
					// without waiting for that reply.
					public void onTransactionSuccess(Bundle inResponse) {
						Log.d("LOG", "Payment Transaction is successful "
								+ inResponse);
						new PayRequest(context, inResponse);
						new PreviousOrderCreator(context).create(orderId);
					}

					// finish only schedules closing the activity, so the failure response is still
					// posted afterwards.
					public void onTransactionFailure(String inErrorMessage,
							Bundle inResponse) {
						new GreenToast(context, inErrorMessage,Toast.LENGTH_LONG);
						Log.d("LOG", "Payment Transaction is Failed "
								+ inResponse);
						((Activity)context).finish();
						new PayRequest(context, inResponse);
					}

					public void networkNotAvailable() {
						new GreenToast(context, "Network not available",Toast.LENGTH_LONG);
						((Activity)context).finish();
					}

					public void clientAuthenticationFailed(
							String inErrorMessage) {
						Log.d("LOG", "Payment Transaction is Failed "
								+ inErrorMessage);
						new GreenToast(context, inErrorMessage,Toast.LENGTH_LONG);
						((Activity)context).finish();
					}

					public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingURL) {
						new GreenToast(context, inErrorMessage,Toast.LENGTH_LONG);
						((Activity)context).finish();
					}

					// A cancelled payment only closes the screen; nothing is reported to the
					// server.
					public void onBackPressedCancelTransaction() {
						((Activity)context).finish();
					}
				});

	}
}
