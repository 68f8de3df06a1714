/*
 * Store of user levels addressed by numeric id and by name.
 */
package game;

public interface MyLevelStore {

    void deleteLevel(String name);

    int count();

    String getLevelName(int id);

    String getLevelData(int id);

    boolean hasLevel(String name);

    void saveLevel(String levelData, String name);

}
