/*
 * Reads one purchase-data JSON string into fields and keeps the signature that came with it; only
 * the constructor sets them.
 */
package com.norsalio.Billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from the purchase data JSON that Google Play gives. */
public class Purchase {
	String mOrderId;
	String mPackageName;
	String mSku;
	long mPurchaseTime;
	int mPurchaseState;
	String mDeveloperPayload;
	String mToken;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// The opt getters do not throw on missing keys: strings default to empty and numbers to 0,
		// so only malformed JSON raises JSONException.
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		// consumeAsync sends this token to consume the purchase.
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getOrderId() { return mOrderId; }
	public String getPackageName() { return mPackageName; }
	public String getSku() { return mSku; }
	public long getPurchaseTime() { return mPurchaseTime; }
	public int getPurchaseState() { return mPurchaseState; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }
	public String getSignature() { return mSignature; }
}
