package game;

public abstract interface LevelCallback {
    /**
     * Receives the IabResult of a level once it is ready.
     */
    abstract void onLevelReady(IabResult result);
}
