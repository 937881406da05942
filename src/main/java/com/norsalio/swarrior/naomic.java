/*
 * Connects a Cocos2d-x game activity to in-app billing, device identification and external links.
 * On creation it starts billing setup, which queries owned items once it succeeds, and sends a
 * device ID and the SIM country code to native code. Static entry points let other code start a
 * purchase by item index or open a URL; the purchase request is posted through a handler to
 * onLaunchPurchase on the activity's thread. A successful purchase is consumed and its index is
 * reported back through the native Purchases method. The static handler and activity fields are
 * set in onCreate, so the static entry points depend on it having run.
 */
package com.norsalio.swarrior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norsalio.Billing.util.IabHelper;
import com.norsalio.Billing.util.IabResult;
import com.norsalio.Billing.util.Inventory;
import com.norsalio.Billing.util.Purchase;
import com.rastergrid.AdMobHelper;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class naomic extends Cocos2dxActivity{
	
	/**
	 * Ad helper built in onCreate with this activity.
	 */
	protected AdMobHelper mAdMobHelper;
	/**
	 * Message codes that travel through OnRequest and the handler into onLaunchPurchase; codes 0
	 * to 9 each select one SKU, and the same code is passed to Purchases after that SKU is bought.
	 */
	private static final int HANDLER_SHOW_DIALOG = -1;
	private static final int HANDLER_ITEM01 = 0;
	private static final int HANDLER_ITEM02 = 1;
	private static final int HANDLER_ITEM03 = 2;
	private static final int HANDLER_ITEM04 = 3;
	private static final int HANDLER_ITEM05 = 4;
	private static final int HANDLER_ITEM06 = 5;
	private static final int HANDLER_ITEM07 = 6;
	private static final int HANDLER_ITEM08 = 7;
	private static final int HANDLER_ITEM09 = 8;
	private static final int HANDLER_ITEM10 = 9;
	
	// In-app product SKUs
	static final String ITEM01 = "com.norsalio.superwarrior.item01";
	static final String ITEM02 = "com.norsalio.superwarrior.item02";
	static final String ITEM03 = "com.norsalio.superwarrior.item03";
	static final String ITEM04 = "com.norsalio.superwarrior.item04";
	static final String ITEM05 = "com.norsalio.superwarrior.item05";
	/**
	 * Items 6 to 10 map to SKU suffixes item11 to item15, so a handler index does not match the
	 * suffix number from here on.
	 */
	static final String ITEM06 = "com.norsalio.superwarrior.item11";
	static final String ITEM07 = "com.norsalio.superwarrior.item12";
	static final String ITEM08 = "com.norsalio.superwarrior.item13";
	static final String ITEM09 = "com.norsalio.superwarrior.item14";
	static final String ITEM10 = "com.norsalio.superwarrior.item15";
	
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	// The helper object
	IabHelper mHelper;
	static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Static so that the static OnMarket can start activities; it holds the last activity that ran
	 * onCreate.
	 */
	private static Activity webActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape either way up, following the device sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		mAdMobHelper = new AdMobHelper(this);
		// The helper must exist before startSetup and before any listener fires, because every
		// billing call below goes through mHelper.
		mHelper = new IabHelper(this, base64EncodedPublicKey);		
		mHelper.enableDebugLogging(true);
		
		System.out.println("Starting setup.");
		// Setup runs asynchronously; the inventory query can only be issued from this callback,
		// after billing reports success.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				System.out.println("Setup finished.");
				
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					System.out.println("Problem setting up in-app billing: ");
					return;
				}
				
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;
				
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				System.out.println("Setup successful. Querying inventory.");
				// Results arrive in mGotInventoryListener, which only logs; owned items are not
				// restored or consumed there.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		
		// Created without a Looper argument, so it binds to the looper of the thread running
		// onCreate, and onLaunchPurchase runs there no matter which thread called OnRequest.
		handler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		        onLaunchPurchase(msg.what);
		    }
		};
		// Set here and never cleared, so OnMarket works only after this point.
		webActivity = this;
		
		// The value passed on is the Android ID, not the UUID built inside GetDevicesUUID.
		String sUUID = GetDevicesUUID(getBaseContext());
		
		System.out.println( "UniqueDeviceIDActivity: " + sUUID );//로그찍기
		GetUUID(sUUID);
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);        
        String simCountryCode = tm.getSimCountryIso();
		
        // Sends the SIM's country ISO code, not a device language setting, to the native side.
        GetLanguage(simCountryCode);
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener 
		= new IabHelper.QueryInventoryFinishedListener(){
		// Runs after queryInventoryAsync; on failure it returns silently, otherwise it checks each
		// of the ten SKUs.
		public void onQueryInventoryFinished(IabResult result,
		    Inventory inv) {
			if (result.isFailure()) {
				return;
			}else {
				// iteration through Owned Items.
				Purchase itemPurchase01 = inv.getPurchase(ITEM01);
				// A null purchase means the inventory holds no purchase for that SKU; only that
				// case is logged, and nothing is done with owned items.
				if ( itemPurchase01 == null ) {
					System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\ufffd\ufffd\u044d\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd.");
				}
				Purchase itemPurchase02 = inv.getPurchase(ITEM02);
				if ( itemPurchase02 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase03 = inv.getPurchase(ITEM03);
				if ( itemPurchase03 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase04 = inv.getPurchase(ITEM04);
				if ( itemPurchase04 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase05 = inv.getPurchase(ITEM05);
				if ( itemPurchase05 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase06 = inv.getPurchase(ITEM06);
				if ( itemPurchase06 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase07 = inv.getPurchase(ITEM07);
				if ( itemPurchase07 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase08 = inv.getPurchase(ITEM08);
				if ( itemPurchase08 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase09 = inv.getPurchase(ITEM09);
				if ( itemPurchase09 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
				Purchase itemPurchase10 = inv.getPurchase(ITEM10);
				if ( itemPurchase10 == null ) {
					System.out.println( "\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd" );
				}
					
				}
			}
		};
		
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
		= new IabHelper.OnIabPurchaseFinishedListener(){
		// Called by the helper once the purchase flow finishes. Failed or cancelled purchases
		// return with no callback to native code.
		public void onIabPurchaseFinished(IabResult result, Purchase info){
				
			if (result.isFailure()){
				return;	
			}else {
				System.out.println("Purchase successful.");
				
				// Consume the purchased item and report its index to the native side
				if(info.getSku().equals(ITEM01)){
					System.out.println("SKU_PREMIUM \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					// Consuming lets the same SKU be bought again, so every item is handled as a
					// repeatable purchase.
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					// The native side is told right after consumption starts, without waiting for
					// mConsumeFinishedListener's result.
					Purchases(HANDLER_ITEM01);
				}
				
				if(info.getSku().equals(ITEM02)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM02);
				}
				
				if(info.getSku().equals(ITEM03)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM03);
				}
				
				if(info.getSku().equals(ITEM04)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM04);
				}
				
				if(info.getSku().equals(ITEM05)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM05);
				}
				
				if(info.getSku().equals(ITEM06)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM06);
				}
				
				if(info.getSku().equals(ITEM07)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM07);
				}
				
				if(info.getSku().equals(ITEM08)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM08);
				}
				
				if(info.getSku().equals(ITEM09)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM09);
				}
				
				if(info.getSku().equals(ITEM10)){
					System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
					mHelper.consumeAsync(info, mConsumeFinishedListener);
					Purchases(HANDLER_ITEM10);
				}
			}
				
			}
		};
		
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
		new IabHelper.OnConsumeFinishedListener() {
		   // Logs the order details only when consumption succeeds; a failed consume is ignored
		   // here and the native side has already been notified.
		   public void onConsumeFinished(Purchase purchase, IabResult result) {
			   if (result.isSuccess()) {
				   System.out.println("\u5360\uc3d9\uc619\ufffd\ufffd\u03b2\ufffd\u317f\uc619\u5360\uc3d9\uc619\u5360\uc384\ub9b0\u5360\uc38c\uaebd\uf9de\ufffd \u5937\ufffd\u5360\uc36c\ufffd\ufffd\u5360\uc3d9\uc619 \uf9de\u044a\uaf08\u5360\uc36c\ufffd\ufffd\u5360\uc3d9\uc619\u5937\u2479\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc3d9\uc619~");
				   System.out.println("OrderID : " + purchase.getOrderId());
				   System.out.println("PackageName : " + purchase.getPackageName());
				   System.out.println("PurchaseTime :" + purchase.getPurchaseTime());
				   System.out.println("PurchaseState : " + purchase.getPurchaseState());
				   System.out.println("developerPayload : " + purchase.getDeveloperPayload());
				   System.out.println("Siginature : " + purchase.getSignature());
			   }
		   }
		};
	
	@Override
	public void onDestroy(){
		// Disposing and then nulling mHelper makes the setup callback's null check stop any later
		// inventory query.
		super.onDestroy();
		System.out.println("Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	public Cocos2dxGLSurfaceView onCreateView() {
		// The chooser below asks for 5, 6 and 5 bits of red, green and blue, no alpha, a 16-bit
		// depth buffer and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// naomic should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		System.out.println("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		// The helper claims the result when it belongs to its purchase flow (started with
		// RC_REQUEST); any other result goes to the Cocos2dx base class.
		if(!mHelper.handleActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}else {
			System.out.println("onActivityResult handled by IABUtil.");
		}
	}
	
	/**
	 * Maps a handler code to its SKU and launches the purchase flow, with results going to
	 * mPurchaseFinishedListener.
	 */
	public void onLaunchPurchase(int iValue) {
		System.out.println("onLaunchPurchase.");

		// The same developer payload is sent for every item.
		String payload = "";		
		
		// Example: OnRequest(5) posts what = 5, which matches HANDLER_ITEM06 and launches the SKU
		// ending in item11.
		switch (iValue) {
		case HANDLER_ITEM01:
			mHelper.launchPurchaseFlow(this, ITEM01, RC_REQUEST,
				mPurchaseFinishedListener, payload);
			
			break;
		
		case HANDLER_ITEM02:
			mHelper.launchPurchaseFlow(this, ITEM02, RC_REQUEST,
				mPurchaseFinishedListener, payload);
			
			break;

		case HANDLER_ITEM03:
			mHelper.launchPurchaseFlow(this, ITEM03, RC_REQUEST,
				mPurchaseFinishedListener, payload);
		
			break;

		case HANDLER_ITEM04:
			mHelper.launchPurchaseFlow(this, ITEM04, RC_REQUEST,
				mPurchaseFinishedListener, payload);
		
			break;

		case HANDLER_ITEM05:
			mHelper.launchPurchaseFlow(this, ITEM05, RC_REQUEST,
				mPurchaseFinishedListener, payload);
		
			break;

		case HANDLER_ITEM06:
			mHelper.launchPurchaseFlow(this, ITEM06, RC_REQUEST,
				mPurchaseFinishedListener, payload);
			
			break;
		
		case HANDLER_ITEM07:
			mHelper.launchPurchaseFlow(this, ITEM07, RC_REQUEST,
				mPurchaseFinishedListener, payload);
			
			break;

		case HANDLER_ITEM08:
			mHelper.launchPurchaseFlow(this, ITEM08, RC_REQUEST,
				mPurchaseFinishedListener, payload);
		
			break;

		case HANDLER_ITEM09:
			mHelper.launchPurchaseFlow(this, ITEM09, RC_REQUEST,
				mPurchaseFinishedListener, payload);
		
			break;

		case HANDLER_ITEM10:
			mHelper.launchPurchaseFlow(this, ITEM10, RC_REQUEST,
				mPurchaseFinishedListener, payload);
		
			break;
		// Any other code, including HANDLER_SHOW_DIALOG (-1), launches nothing.
		default:
			break;
		}
	}

	/**
	 * Reads three identifiers and builds a UUID from them for logging.
	 */
	private String GetDevicesUUID(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 
		 final String tmDevice, tmSerial, androidId;
		 // String concatenation turns a null result into the text "null", so each value is a
		 // non-null string and hashCode can always be called.
		 tmDevice = "" + tm.getDeviceId();
		 tmSerial = "" + tm.getSimSerialNumber();
		 androidId = "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		 // The Android ID hash, widened to long, forms the high 64 bits; the low 64 bits put the
		 // device ID hash in the top half and OR in the SIM serial hash. Example: device hash 1
		 // and serial hash 2 give 0x0000000100000002.
		 UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

		 
		System.out.println( "UniqueDeviceIDActivity, UUID: " + deviceUuid );//로그찍기
		// The computed UUID is only logged; the Android ID is what gets returned
		return androidId;
	}
	
	/**
	 * Static entry point for starting a purchase by handler code; posting a Message moves the work
	 * to the handler's thread.
	 */
	public static void OnRequest(int iValue) {
		System.out.println("OnRequest call " + iValue);
		 Message msg = new Message();
	     msg.what = iValue;
	     // handler is assigned only in onCreate, so this call needs the activity to have been
	     // created first.
	     handler.sendMessage(msg);
	}
	
	/**
	 * Opens the given URL with an ACTION_VIEW intent, so the system picks the app that handles it.
	 */
	public static void OnMarket(String sUrl) {
		System.out.println("OnMarket.");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(sUrl));
		// Uses the static webActivity, so it needs onCreate to have run.
		webActivity.startActivity(i);
	}
	
	/**
	 * Shared between the instance that creates it in onCreate and the static OnRequest.
	 */
	private static Handler handler;
	
	/**
	 * Implemented in the native library loaded below; GetUUID receives the Android ID and
	 * GetLanguage the SIM country code.
	 */
	public static native void GetUUID( String device_id );
	/**
	 * Receives the handler code (0 to 9) of the item that was just bought.
	 */
	public static native void Purchases( int iValue );
	public static native void GetLanguage( String language );
	
	static {
        // Runs when the class is initialized, before any of the native methods above can be
        // called.
        System.loadLibrary("cocos2dcpp");
    }
}
