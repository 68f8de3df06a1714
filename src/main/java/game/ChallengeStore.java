/*
 * The list screen reads entries by a 1-based index from 1 to count, and removes them by the name
 * that getLevelName returns.
 */
package game;

/**
 * The accepted challenge levels: read by their contiguous id, looked up by code, deleted by name.
 */
public interface ChallengeStore {

    int count();

    String getLevelName(int id);

    String getLevelData(int id);

    boolean hasLevelKey(String key);

    void deleteLevel(String name);
}
