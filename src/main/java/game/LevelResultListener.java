package game;

/**
 * Called with a level's info together with its result.
 */
public interface LevelResultListener {

    void onResult(IabResult result, LevelResult levelResult);
}
