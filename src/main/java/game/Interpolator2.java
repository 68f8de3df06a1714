package game;

/**
 * Subclasses map one float to another.
 */
public abstract class Interpolator2 {

	public abstract float interpolate(float f);
}
