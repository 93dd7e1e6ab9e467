// Billing stand-in for the Paytm PG SDK's PaytmPGService so the app's code runs here. It takes
// no payment and always answers unpaid: every transaction ends in onTransactionFailure.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

	PaytmOrder order;
	PaytmMerchant merchant;

	public static PaytmPGService getProductionService() {
		return new PaytmPGService();
	}

	/**
	 * certificate is accepted and not used.
	 */
	public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
		this.order = order;
		this.merchant = merchant;
	}

	/**
	 * Posts, on the main thread, onTransactionFailure("Payment not completed", response) where
	 * response holds the order's ORDER_ID and TXN_AMOUNT and STATUS "TXN_FAILURE". The two flags
	 * are accepted and not used.
	 */
	public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
			final PaytmPaymentTransactionCallback callback) {
		final Bundle response = new Bundle();
		if (order != null) {
			response.putString("ORDER_ID", order.params.get("ORDER_ID"));
			response.putString("TXN_AMOUNT", order.params.get("TXN_AMOUNT"));
		}
		response.putString("STATUS", "TXN_FAILURE");
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onTransactionFailure("Payment not completed", response);
			}
		});
	}
}
