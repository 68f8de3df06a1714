/*
 * Identity easing: a tween's progress fraction k is returned unchanged, giving constant speed.
 */
package game;

public abstract class LinearEquation extends TweenEquation {
	
	public static final LinearEquation INOUT = new LinearEquation() {
		@Override
		public float interpolate(float k) {
			return k;
		}

		@Override
		public String toString() {
			return "Linear.INOUT";
		}
	};
}
