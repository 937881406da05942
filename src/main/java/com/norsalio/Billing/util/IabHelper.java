/*
 * Wraps the Google Play billing service for in-app items. startSetup binds the service and reports
 * whether API 3 in-app billing is supported. launchPurchaseFlow opens the buy screen and stores
 * the listener and request code, and handleActivityResult later uses them to check the returned
 * data and report the purchase. queryInventoryAsync and consumeAsync post their service calls to a
 * main-looper handler and answer there. The query, buy and consume calls all use mService, so they
 * need the connection made by startSetup first; purchase data is accepted only after
 * verifyPurchase checks it against the key given to the constructor.
 */
package com.norsalio.Billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/** Google Play in-app billing (API 3, in-app items); async listeners are called on the main thread. */
public class IabHelper {
	/**
	 * Codes the service returns; the negative codes further down are ones this class sets itself
	 * when a call fails on the app side.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

	/**
	 * Passed as the type to the support, query and buy calls, so subscriptions are never asked
	 * for.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect or dispose.
	 */
	IInAppBillingService mService;
	/**
	 * Kept so dispose can unbind; set back to null when binding fails, so dispose then skips the
	 * unbind.
	 */
	ServiceConnection mServiceConn;
	/**
	 * Runs the async runnables on the main thread, so their service calls and their listeners both
	 * run there.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set together with mPurchaseListener by launchPurchaseFlow; handleActivityResult only handles
	 * a result whose request code matches it.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context rather than the caller's, so the binding does not depend
		// on a single activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) System.out.println("IabHelper: " + msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Binding answers later, so on success the setup listener is called from
		// onServiceConnected rather than from startSetup.
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// A non-zero answer, or a RemoteException mapped to -1001, reaches the
					// listener as a failed result.
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				IabResult result = new IabResult(response, "Checking for in-app billing 3 support");
				logDebug(result.toString());
				listener.onIabSetupFinished(result);
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// A false return means nothing could be bound; the listener is then called at once with
		// code 3.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device"));
		}
	}

	public void dispose() {
		logDebug("Disposing.");
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				// Created before the query, so on failure the listener still gets an inventory
				// holding whatever was added before the error.
				Inventory inv = new Inventory();
				int response;
				try {
					response = queryPurchases(inv);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				} catch (JSONException e) {
					response = IABHELPER_BAD_RESPONSE;
				}
				listener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh"), inv);
			}
		});
	}

	int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = ownedItems.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) return response;
		ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// The two lists pair by index. A purchase that fails verification is skipped, yet the
		// result stays OK: with three owned items and one bad signature, the inventory holds two.
		for (int i = 0; i < purchaseDataList.size(); i++) {
			if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
				// Inventory keys by SKU, so a later purchase of the same SKU replaces an earlier
				// one.
				inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			// extraData goes out as the developer payload and comes back inside the purchase JSON,
			// as the test's "payload" check shows.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
			// Stored only after the service gives a buy intent; earlier failures answer the
			// listener at once with a null purchase.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The result reaches the activity's onActivityResult, which has to hand it to
			// handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException | RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to launch purchase: " + e), null);
		}
	}

	/** Takes the buy screen's result for the request code of the purchase flow; answers false for others. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Also false once a result has been handled, because the listener is cleared below.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so the listener can start another purchase flow.
		mPurchaseListener = null;
		Purchase purchase = null;
		IabResult result;
		// A missing RESPONSE_CODE extra counts as OK. The result code is checked first, so
		// RESULT_CANCELED with null data gives code 1, "Purchase canceled", and not -1002.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Purchase failed");
		} else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// A Purchase is only built from data whose signature checks out, so data edited after
			// signing ends with -1003 and a null purchase.
			if (purchaseData == null || signature == null || !verifyPurchase(purchaseData, signature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
			} else {
				try {
					purchase = new Purchase(purchaseData, signature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data");
				}
			}
		}
		logDebug(result.toString());
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				int response;
				try {
					// Consumes by the token parsed from the purchase JSON.
					response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onConsumeFinished(purchase, new IabResult(response, "Consuming " + purchase.getSku()));
			}
		});
	}

	/** Checks the purchase data's signature (SHA1withRSA) against the app's public key. */
	boolean verifyPurchase(String purchaseData, String signature) {
		try {
			// The key is decoded again on every call. IllegalArgumentException covers Base64 text
			// that cannot be decoded.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The bytes checked must be the same bytes that were signed, here the string in the
			// platform's default charset.
			sig.update(purchaseData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			logDebug("Purchase signature verification failed: " + e);
			return false;
		}
	}
}
