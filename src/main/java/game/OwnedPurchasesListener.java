/*
 * Copies each owned purchase into a new Inventory keyed by its SKU, then passes that inventory and
 * the query result to InAppBilling.handleInventory for the billing instance given at construction.
 */
package game;

import java.util.List;

/**
 * Receives the owned purchases that the billing helper queries once set up.
 */
public final class OwnedPurchasesListener {
	private final InAppBilling billing;

	OwnedPurchasesListener(InAppBilling billing) {
		this.billing = billing;
	}

	public final void onResult(IabResult result, List<Purchase> owned) {
		Inventory inventory = new Inventory();
		for (Purchase purchase : owned)
			inventory.entries.put(purchase.getSku(), purchase);
		InAppBilling.handleInventory(billing, result, inventory);
	}
}
