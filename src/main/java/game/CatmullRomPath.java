/*
 * Interpolates one coordinate along a Catmull-Rom spline through pointsCnt values.
 */
package game;

/**
 * Smooth (Catmull-Rom) path through the given points.
 */
public class CatmullRomPath implements TweenPath {
	@Override
	public float interpolate(float t, float[] points, int pointsCnt) {
		// With 4 points, t 0.5 gives segment 1 and u 0.5. t 1 clamps to segment 2 with u 1, which
		// returns the last point.
		int segment = (int)Math.floor((pointsCnt - 1) * t);
		segment = Math.max(segment, 0);
		segment = Math.min(segment, pointsCnt - 2);
		float u = t * (pointsCnt - 1) - segment;
		float p0 = points[Math.max(segment - 1, 0)];
		float p1 = points[segment];
		float p2 = points[segment + 1];
		float p3 = points[Math.min(segment + 2, pointsCnt - 1)];
		return 0.5f * (2 * p1 + (p2 - p0) * u + (2 * p0 - 5 * p1 + 4 * p2 - p3) * u * u
			+ (3 * p1 - p0 - 3 * p2 + p3) * u * u * u);
	}
}
