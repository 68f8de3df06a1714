package game;

/**
 * Computes one float from start and vals; implementers define what valType means.
 */
public interface Interpolator3 {
	public float interpolate (float start, float[] vals ,int valType);
}
