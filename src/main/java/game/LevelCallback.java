package game;

public abstract interface LevelCallback {
    /**
     * Receives the LevelInfo of a level once it is ready.
     */
    abstract void onLevelReady(LevelInfo levelInfo);
}
