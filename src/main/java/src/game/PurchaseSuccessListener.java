package game;

import android.app.Activity;

final class PurchaseSuccessListener implements LevelResultListener {
	final BillingManager owner;
	private final Activity activity;
	private final String productId;

	PurchaseSuccessListener(BillingManager owner, Activity activity, String productId) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.productId = productId;
	}

	@Override
	public final void onResult(OperationResult check, InventoryRequest result) {
		if (check.isFailure()) {
			BillingManager.retryPurchase(owner, activity, productId);
		} else if (result != null) {
			BillingManager.reportSuccess(owner, result.getSku());
			BillingManager.recordPurchase(owner, activity, result.getSku(), "");
			Product product = owner.billing.getProduct(productId);

			if (product != null && product.isConsumable()) {
				owner.billing.consume(result);
			}
		}
	}
}
