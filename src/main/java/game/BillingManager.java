/*
 * Lazily created singleton wrapping InAppBilling: initBilling must run first, setting the
 * listener, a main-thread Handler and the billing object that the purchase, activity-result and
 * dispose calls use. Purchases go through launchPurchaseFlow with a PurchaseFinishedListener.
 * Messages reach the listener through MessagePoster on the main thread, or directly through
 * reportError. lastRequestTime, where -1 means no pending request, drives the five-second window
 * in checkPurchase.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BillingManager {

	// ---------- Variables ----------
	// Object
	private static BillingManager	instance = null;
	/**
	 * Milliseconds from System.currentTimeMillis, or -1 when unset.
	 */
	long lastRequestTime = -1L;
	InAppBilling billing;
	Handler handler;
	MessageListener listener; 
	
	private BillingManager() {}
	
	// ---------- Methods ----------
	public static BillingManager getInstance() {
		if(instance == null) {
			instance = new BillingManager();
		}
		return instance;
	}
	
	/**
	 * True once more than 5000 ms have passed, and then resets to -1; an unset -1 always passes.
	 * Set at 1000 and checked at 7000, 6000 > 5000 gives true.
	 */
	final boolean canRetry() {
		if(System.currentTimeMillis() - this.lastRequestTime > 5000L)
		{
			this.lastRequestTime = -1L;
			return true;
		}
		return false;
	}
	
	final void postMessage(String message, boolean success)
	{
		// Messages are dropped when no listener is set or the message is null.
		if ((this.listener == null) || (message == null))
			return;
		// Posting through the main-looper handler delivers the message on the UI thread.
		this.handler.post(new MessagePoster(this,  message, success));
	}
	
	public void purchaseInApp(Activity activity, MessageListener listener, String sku) {
	     purchaseProduct(activity, listener, "inapp", sku);
	}

	public static void dispose() {
		if( instance == null) {
			return;
		}
		// Releases the billing object and clears the singleton, so the next getInstance builds a
		// fresh manager that needs initBilling again.
		instance.billing.release();
		instance = null;
	}
	
	
	static void reportError(String message) {
		if ((instance == null) || (instance.listener == null))
			return;
		// Unlike reportSuccess, this calls the listener on the caller's thread.
		instance.listener.onMessage(message);
	}
	
	static void reportSuccess(String message) {
		if(instance == null)
			return;
		instance.postMessage(message, true);
	}
	
	 public void purchaseProduct(Activity activity, MessageListener listener, String type, String sku)
	 {
	     this.listener = listener;
	     // The result is ignored; the call only clears lastRequestTime if the window has passed.
	     canRetry();
	     this.billing.launchPurchaseFlow(activity, sku, type,new PurchaseFinishedListener(this, activity, sku));
	 }
	 
	 public void initBillingForSkus(Activity activity, MessageListener listener, String key, ArrayList skus)  {
	     initBilling(activity, listener, key, skus, false);
	 }
	 
	 public void initBilling(Activity activity, MessageListener listener, String key, ArrayList skus, boolean enableDebug) {
	     this.listener = listener;
	     this.handler = new Handler(Looper.getMainLooper());
	     this.billing = new InAppBilling(activity, key, skus, enableDebug);
	 }
	 
	 public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		 if( instance == null) {
			 return false;
		 }
		 return instance.billing.handleActivityResult(requestCode, resultCode, data);
	 }
	 
	 // first call only records the time; later calls check the purchase on the main thread
	 static void checkPurchase(BillingManager manager, Context context, String sku) {
		 // Within five seconds of this first call, a later call shows a connectivity toast or
		 // posts PurchaseErrorDialog; after that, canRetry just resets the time.
		 if (manager.lastRequestTime == -1L) {
			 manager.lastRequestTime = System.currentTimeMillis();
			 return;
		 }
		 if (!manager.canRetry()) {
			 if (!AppUtils.isNetworkAvailable(context)) {
				 AppUtils.showToast(context, "Not Connected to Internet");
				 return;
			 }
			 manager.handler.post(new PurchaseErrorDialog(manager, context, sku));
		 }
	 }
	 
	 static void sendPurchaseReport(BillingManager manager, Context context, String sku, String token) {
		 List params = new ArrayList();
		 // Form fields for the report; email is the comma list from getGoogleAccounts and may be
		 // null.
		 params.add(new BasicNameValuePair("lib_ver", String.valueOf(5)));
		 params.add(new BasicNameValuePair("pkg", context.getPackageName()));
		 params.add(new BasicNameValuePair("did", ReceiverHelper.getDeviceId(context)));
		 params.add(new BasicNameValuePair("cc", AppUtils.getNetworkCountry(context)));
		 params.add(new BasicNameValuePair("sku", sku));
		 params.add(new BasicNameValuePair("email", AppUtils.getGoogleAccounts(context)));
		 params.add(new BasicNameValuePair("rt", token));
		 params.add(new BasicNameValuePair("usid", PromoManager.getUserId()));
		 // The URL comes from the verify.url system property, with a default, and
		 // InhouseResponseHandler receives the reply along with the token.
		 DownloadUtil.fetchWithParams(new InhouseResponseHandler(manager, token), System.getProperty("verify.url", "https://verify.example/iap.php"), 0, params);
	 }
	 
	 static void postFailure(BillingManager manager, String message) {
		 manager.postMessage(message, false);
	 }
	 
	 static void resetRequestTime(BillingManager manager) {
		 // Clearing the time makes the next checkPurchase start a new window.
		 manager.lastRequestTime = -1L;
	 }
}
