/*
 * Carries the paid product's ID back to the listener through YHSDK.onPayResult.
 */
package com.evvavio.sdk;

/** 支付结果 */
public class YHPayResult {
	private String productID;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
