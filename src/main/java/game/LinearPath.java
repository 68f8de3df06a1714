/*
 * Piecewise-linear interpolation, used as a tween path.
 */
package game;

/**
 * Straight-line path through the given points: t from 0 to 1 crosses them at even spacing.
 */
public class LinearPath implements TweenPath {
	@Override
	public float interpolate(float t, float[] points, int pointsCnt) {
		// With points {0, 10, 20}, count 3 and t 0.75, segment is floor(1.5) = 1 and local is 0.5,
		// so the result is 10 + 0.5 × 10 = 15.
		int segment = (int)Math.floor((pointsCnt - 1) * t);
		segment = Math.max(segment, 0);
		// Clamping keeps t = 1 on the last segment with local 1, which yields the last point; at
		// least two points are needed.
		segment = Math.min(segment, pointsCnt - 2);
		float local = t * (pointsCnt - 1) - segment;
		return points[segment] + local * (points[segment + 1] - points[segment]);
	}
}
