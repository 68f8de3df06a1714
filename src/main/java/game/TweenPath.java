/*
 * Callers may pass a longer array than needed, because only the first pointsCnt entries are used.
 */
package game;

/**
 * Computes the value at progress t (0 to 1) along a path through the first pointsCnt points.
 */
public interface TweenPath {
	public float interpolate (float t, float[] points ,int pointsCnt);
}
