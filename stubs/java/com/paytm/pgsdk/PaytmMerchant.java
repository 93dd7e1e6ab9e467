// Stand-in for the Paytm PG SDK's PaytmMerchant (billing stand-in; see PaytmPGService) so the
// app's code runs here. The checksum URLs are kept and never called.
package com.paytm.pgsdk;

public class PaytmMerchant {

	final String checksumGenerationURL;
	final String checksumVerificationURL;

	public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
		this.checksumGenerationURL = checksumGenerationURL;
		this.checksumVerificationURL = checksumVerificationURL;
	}
}
