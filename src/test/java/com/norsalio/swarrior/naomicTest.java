/*
 * Robolectric tests of the naomic activity and of IabHelper, run against an in-memory billing
 * service registered for the Play bind intent. Each test gets a fresh service and has System.out
 * redirected into a buffer, so its assertions read what the activity and the helper's debug log
 * printed; afterwards the buffer is echoed to the real output. idle() runs queued main-looper
 * tasks, which is where IabHelper's async queries and consumes run. owned() asks the service
 * directly how many items it still records.
 */
package com.norsalio.swarrior;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.ViewGroup;

import com.android.vending.billing.PlayBillingService;
import com.norsalio.Billing.util.IabHelper;
import com.norsalio.Billing.util.IabResult;
import com.norsalio.Billing.util.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class naomicTest {
	static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream systemOut = System.out;
	Application app;
	PlayBillingService play;

	@Before
	public void installPlayBilling() {
		app = RuntimeEnvironment.getApplication();
		play = new PlayBillingService(app);
		// Lets IabHelper's bindService succeed and hand this service to onServiceConnected.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), play);
		// Autoflush, so printed() sees each println at once.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOut() {
		System.setOut(systemOut);
		// Echoes the captured output so it still appears in the test logs.
		systemOut.print(out);
	}

	String printed() {
		return out.toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int owned() {
		// Goes around IabHelper and its verification, so it counts every item the service records.
		return play.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	@Test
	public void startShowsTheEngineViewAndHandsTheDeviceToTheGame() {
		// Set before launch; the test expects the ID printed after "GetUUID:" and the SIM country
		// after "GetLanguage:".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("kr");
		naomic activity = Robolectric.setupActivity(naomic.class);

		assertEquals("com.norsalio.swarrior", activity.getPackageName());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(activity.mAdMobHelper);
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		// Expected EGL sizes in order: red 5, green 6, blue 5, alpha 0, depth 16, stencil 8, read
		// by reflection from the view's config chooser.
		int[] rgb565Depth16Stencil8 = {5, 6, 5, 0, 16, 8};
		for (int i = 0; i < 6; i++) assertEquals(rgb565Depth16Stencil8[i], (int) ReflectionHelpers.getField(chooser, sizes[i]));
		assertTrue(printed().contains("GetUUID: a1b2c3d4\n"));
		assertTrue(printed().contains("GetLanguage: kr\n"));
	}

	@Test
	public void startQueriesTheOwnedItems() {
		Robolectric.setupActivity(naomic.class);
		assertTrue(printed().contains("Setup successful. Querying inventory."));
		// The limit of -1 keeps trailing empty pieces, so the piece count minus one is the number
		// of times the newline-prefixed marker appears; the test expects 10.
		assertEquals(10, printed().split("\n\uf9de\ubc44\uc619", -1).length - 1);
	}

	@Test
	public void withoutPlayBillingNothingIsQueried() {
		// Makes binding fail, so startSetup reports code 3 at once and no query follows.
		shadowOf(app).declareActionUnbindable(BIND);
		Robolectric.setupActivity(naomic.class);
		assertTrue(printed().contains("Problem setting up in-app billing"));
		assertFalse(printed().contains("Querying inventory"));
	}

	@Test
	public void requestLaunchesTheBuyScreenForThatItemOnly() throws Exception {
		naomic activity = Robolectric.setupActivity(naomic.class);
		// The test expects argument 2 to lead to ITEM03 with request code 10001.
		naomic.OnRequest(2);
		idle();
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(10001, request.requestCode);
		// Sending the recorded sender starts the buy-screen intent, which carries the sku extra
		// set by getBuyIntent.
		request.send();
		assertEquals(naomic.ITEM03, shadowOf(app).getNextStartedActivity().getStringExtra("sku"));

		// Arguments -1 and 10 are expected to launch nothing, so the last request stays the same
		// object.
		naomic.OnRequest(-1);
		naomic.OnRequest(10);
		idle();
		assertSame(request, shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void anUnverifiedCancelledOrForeignResultGrantsNothing() throws Exception {
		naomic activity = Robolectric.setupActivity(naomic.class);
		naomic.OnRequest(0);
		idle();
		// pay records ITEM01 as owned and returns the intent that the buy screen would give back.
		activity.onActivityResult(naomic.RC_REQUEST, Activity.RESULT_OK, play.pay(naomic.ITEM01, ""));
		assertTrue(printed().contains("onActivityResult handled by IABUtil."));
		naomic.OnRequest(0);
		idle();
		activity.onActivityResult(naomic.RC_REQUEST, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(printed().contains("Purchases:"));
		// The item from pay is still owned and nothing printed "Purchases:", so neither result led
		// to consuming it.
		assertEquals(1, owned());
		// Request code 1 matches no pending flow, so the helper declines it.
		assertFalse(activity.mHelper.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
	}

	@Test
	public void onlyPurchaseDataSignedForTheAppKeyIsAccepted() throws Exception {
		final IabResult[] result = new IabResult[1];
		final Purchase[] purchase = new Purchase[1];
		// A fresh key pair lets the test sign purchase data that the helper will accept.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		IabHelper helper = new IabHelper(app, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		helper.startSetup(r -> assertTrue(r.isSuccess()));
		// Runs the posted connection callback, which sets mService before the purchase calls.
		idle();
		Activity activity = Robolectric.setupActivity(Activity.class);
		Intent paid = play.pay("gem", "payload");
		String data = paid.getStringExtra("INAPP_PURCHASE_DATA");
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes());
		// Replaces the service's signature with a real one over the exact data bytes.
		paid.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
		IabHelper.OnIabPurchaseFinishedListener listener = (r, p) -> { result[0] = r; purchase[0] = p; };

		// Stores the listener and request code 7, which handleActivityResult needs in order to
		// accept the result.
		helper.launchPurchaseFlow(activity, "gem", 7, listener, "payload");
		assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, paid));
		assertTrue(result[0].isSuccess());
		assertEquals("payload", purchase[0].getDeveloperPayload());

		helper.launchPurchaseFlow(activity, "gem", 7, listener, "payload");
		// Changing the data after it was signed must make verification fail, giving a failure and
		// a null purchase.
		paid.putExtra("INAPP_PURCHASE_DATA", data.replace("gem", "gold"));
		assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, paid));
		assertTrue(result[0].isFailure());
		assertNull(purchase[0]);
	}

	@Test
	public void aVerifiedPurchaseIsConsumedAndGranted() throws Exception {
		naomic activity = Robolectric.setupActivity(naomic.class);
		Intent paid = play.pay(naomic.ITEM06, "");
		// Calls the activity's listener directly with a success result, skipping the buy screen
		// and verification; the test expects the item consumed, "Purchases: 5" and the order id
		// printed, and nothing left owned.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"),
				new Purchase(paid.getStringExtra("INAPP_PURCHASE_DATA"), ""));
		idle();
		assertTrue(printed().contains("Purchases: 5\n"));
		assertTrue(printed().contains("OrderID : order-"));
		assertEquals(0, owned());
	}

	@Test
	public void marketOpensTheUrl() {
		naomic activity = Robolectric.setupActivity(naomic.class);
		naomic.OnMarket("market://details?id=com.norsalio.swarrior");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.norsalio.swarrior", intent.getDataString());
	}

	@Test
	public void closeDisposesTheHelper() {
		ActivityController<naomic> controller = Robolectric.buildActivity(naomic.class).setup();
		controller.destroy();
		// Destroying the activity is expected to clear mHelper and unbind the one billing
		// connection.
		assertNull(controller.get().mHelper);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}
}
