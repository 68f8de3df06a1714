/*
 * Two sine curves, each mapping t from 0 to 1 onto 0 to 1.
 */
package game;

/**
 * Sine easings.
 */
public abstract class EaseSine extends TweenEquation {
	public static final EaseSine OUT = new EaseSine() {
		@Override
		public float interpolate(float t) {
			// At t 0.5 this gives about 0.707: fast at the start and flat as it reaches 1.
			return (float)Math.sin(t * Math.PI / 2);
		}
	};

	public static final EaseSine INOUT = new EaseSine() {
		@Override
		public float interpolate(float t) {
			// At t 0.5 this gives exactly 0.5: slow at both ends and fastest in the middle.
			return (float)(-0.5 * (Math.cos(Math.PI * t) - 1));
		}
	};
}
