/*
 * Declares no methods; implementing it only marks a type.
 */
package game;

public interface LevelMarker {
}
