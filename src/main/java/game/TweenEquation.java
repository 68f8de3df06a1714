/*
 * An abstract base with a single method, so each equation is an object that can be passed around
 * and called through interpolate.
 */
package game;

/**
 * Subclasses map one float to another.
 */
public abstract class TweenEquation {

	public abstract float interpolate(float f);
}
