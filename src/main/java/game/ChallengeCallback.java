package game;

/**
 * Single-method callback that receives an IabResult and an EntryRegistry.
 */
public interface ChallengeCallback {
	void accept(IabResult result, EntryRegistry registry);
}
