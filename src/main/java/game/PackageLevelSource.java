/*
 * Supplies a level's map data as a string, looked up by integer id.
 */
package game;

public interface PackageLevelSource {
    /**
     * In LevelDatabase the argument is the row _id, and null means no row or unreadable data.
     */
    String getMapData(int id);

}
