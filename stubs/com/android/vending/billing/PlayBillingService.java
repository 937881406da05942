// Stand-in for Google Play's billing service, in memory. It answers unpaid: nothing is owned and the buy
// screen buys nothing; only a test's own call to pay() records an item as owned. It holds no private key,
// so its purchases carry no signature.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBillingService extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0, RESULT_BILLING_UNAVAILABLE = 3, RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>(); // token -> purchase data

	public PlayBillingService(Context context) {
		mContext = context;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle answer = response(RESULT_OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buyScreen,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwned.values()));
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Collections.nCopies(mOwned.size(), "")));
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	/** A test's own payment for sku: records it as owned and returns what the buy screen hands back. */
	public Intent pay(String sku, String developerPayload) throws JSONException {
		String token = UUID.randomUUID().toString();
		String data = new JSONObject().put("orderId", "order-" + token).put("packageName", mContext.getPackageName())
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
		mOwned.put(token, data);
		return new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", "");
	}

	private static Bundle response(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}
}
