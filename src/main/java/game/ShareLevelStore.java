/*
 * Contract for shared-level storage: counting, removal by name, lookup by code.
 */
package game;

public interface ShareLevelStore {
    int count();
    void remove(String levelName);
    boolean contains(String levelCode);
}
