package game;

/**
 * Single-method callback that receives a LevelInfo and an EntryRegistry.
 */
public interface InventoryListener {
	void accept(LevelInfo levelInfo, EntryRegistry registry);
}
