package game;

/**
 * Single-method callback that receives an IabResult and an EntryRegistry.
 */
public interface InventoryListener {
	void accept(IabResult result, EntryRegistry registry);
}
