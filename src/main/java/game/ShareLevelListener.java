package game;

public interface ShareLevelListener {
    /**
     * Receives the level's name together with its parsed LevelData.
     */
    void onLevelLoaded(String levelName, LevelData level);
}
