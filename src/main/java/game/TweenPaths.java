/*
 * Holds shared single instances of two path types, created once when the interface is initialised.
 */
package game;

public interface TweenPaths {
	
	/**
	 * Interface fields are implicitly public static final, so CATMULL_ROM cannot be reassigned
	 * either.
	 */
	public static CatmullRomPath CATMULL_ROM = new CatmullRomPath();

	public final static LinearPath LINEAR = new LinearPath();
}
