package game;

/**
 * Single-method callback that receives a LevelInfo and an EntryRegistry.
 */
public interface ChallengeCallback {
	void accept(LevelInfo levelInfo, EntryRegistry registry);
}
