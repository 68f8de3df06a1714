/*
 * Handles the end of a purchase flow for productId. A failure hands back to
 * BillingManager.checkPurchase. A success reports the SKU, sends a purchase report, and consumes
 * the purchase when the billing catalogue marks the product consumable.
 */
package game;

import android.app.Activity;

final class PurchaseFinishedListener implements PurchaseListener {
	final BillingManager owner;
	private final Activity activity;
	private final String productId;

	PurchaseFinishedListener(BillingManager owner, Activity activity, String productId) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.productId = productId;
	}

	@Override
	public final void onResult(IabResult check, Purchase result) {
		if (check.isFailure()) {
			BillingManager.checkPurchase(owner, activity, productId);
		} else if (result != null) {
			BillingManager.reportSuccess(result.getSku());
			BillingManager.sendPurchaseReport(owner, activity, result.getSku(), "");
			Product product = owner.billing.findPurchase(productId);

			if (product != null && product.isConsumable()) {
				owner.billing.consume(result);
			}
		}
	}
}
