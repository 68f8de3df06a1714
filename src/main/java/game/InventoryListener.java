/*
 * Callback that receives an IabResult and an Inventory together in one call.
 */
package game;

/**
 * Single-method callback that receives an IabResult and an Inventory.
 */
public interface InventoryListener {
	void accept(IabResult result, Inventory inventory);
}
