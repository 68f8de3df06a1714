/*
 * Keeps at most one purchase pending at a time. launchPurchaseFlow stores the listener and type
 * and starts the buy intent under REQUEST_CODE. handleActivityResult, which is given the
 * activity's results, matches the request code, clears the listener and reports a Purchase built
 * from the sku and token extras. startSetup reports success at once, queryInventory turns
 * BillingService.owned into inapp purchases, and consume reports the service's response code.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import game.BillingSetupListener;
import game.IabResult;
import game.Purchase;
import game.PurchaseListener;
import game.ConsumeListener;
import game.OwnedPurchasesListener;
import stubs.BillingService;

/**
 * The billing helper between the game and the store's billing service: set-up, the owned
 * purchases, the purchase flow (the store's purchase screen answers through the activity result)
 * and consuming. Results carry the store's response codes, 0 being success.
 */
public class IabHelper {
	/**
	 * This request code marks the purchase screen's answer. Results with any other code are left
	 * for the activity to handle.
	 */
	static final int REQUEST_CODE = 10001;

	public boolean setupDone;
	public Context context;
	PurchaseListener purchaseListener;
	String purchaseType;
	boolean debugLogging;

	// The store checks purchases against the app's key; the stand-in service signs nothing.
	public IabHelper(Context context, String key) {
		this.context = context;
	}

	public void setDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(BillingSetupListener listener) {
		// Set-up completes synchronously, so the listener is called before startSetup returns.
		setupDone = true;
		listener.onSetupFinished(new IabResult(0, "Setup successful."));
	}

	// Queries the owned purchases.
	public void queryInventory(OwnedPurchasesListener listener) {
		List<Purchase> owned = new ArrayList<Purchase>();
		for (Map.Entry<String, String> purchase : BillingService.owned.entrySet())
			owned.add(new Purchase("inapp", purchase.getKey(), purchase.getValue()));
		listener.onResult(new IabResult(0, "Inventory refresh successful."), owned);
	}

	// Ends an earlier purchase flow whose answer never came.
	public void prepare() {
		purchaseListener = null;
	}

	public void launchPurchaseFlow(Activity activity, String sku, String type, PurchaseListener listener, String payload) {
		// A later launch replaces the stored listener, so only the newest flow receives the
		// answer.
		purchaseListener = listener;
		purchaseType = type;
		activity.startActivityForResult(BillingService.buyIntent(sku), REQUEST_CODE);
	}

	// True when the result is the purchase screen's answer, which then goes to the purchase listener.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || purchaseListener == null)
			return false;
		PurchaseListener listener = purchaseListener;
		// The listener is cleared before the callback, so a repeated result for the same request
		// returns false instead of reporting twice.
		purchaseListener = null;
		// A cancelled result, or one without data, gives 1, and an OK result that lacks
		// RESPONSE_CODE gives 6. For example, RESULT_OK with RESPONSE_CODE 0 reports success with
		// the sku and token extras.
		int response = resultCode == Activity.RESULT_OK && data != null ? data.getIntExtra("RESPONSE_CODE", 6) : 1;
		if (response == 0)
			listener.onResult(new IabResult(0, "Success"), new Purchase(purchaseType, data.getStringExtra("sku"), data.getStringExtra("token")));
		else
			listener.onResult(new IabResult(response, "Problem purchasing item."), null);
		return true;
	}

	// Consumes the purchase.
	public void consume(Purchase purchase, ConsumeListener listener) {
		int response = BillingService.consume(purchase.getSku(), purchase.getToken());
		// For a purchase of laby123, the message reads "Consumed laby123" or "Could not consume
		// laby123".
		listener.onResult(purchase, new IabResult(response, (response == 0 ? "Consumed " : "Could not consume ") + purchase.getSku()));
	}

	public void dispose() {
		// A result that arrives after dispose is ignored, since no listener is left to receive it.
		setupDone = false;
		purchaseListener = null;
	}
}
