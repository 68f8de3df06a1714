package game;

/**
 * Single-method callback that receives a LevelInfo and an Inventory.
 */
public interface ChallengeCallback {
	void accept(LevelInfo levelInfo, Inventory inventory);
}
