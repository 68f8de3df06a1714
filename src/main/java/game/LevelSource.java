/*
 * Read access to level data by numeric id, plus the total count.
 */
package game;

public interface LevelSource {

    String getLevelData(int levelId);

    int count();
}
