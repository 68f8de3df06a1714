/*
 * Contract for sending a level map with its name, time and reply flag, together with a
 * BooleanCallback.
 */
package game;

/**
 * Single-method interface, so an anonymous class can implement it.
 */
public interface LevelShareService {

    String shareLevel(
    String levelMap, String levelName, int time, boolean isReply, BooleanCallback callback);
}
