/*
 * Names the kinds of body a level is made of and its sound effects, as enums nested in an
 * interface.
 */
package game;

/**
 * The kinds of bodies a level is built of, and the sounds they make. Classes implement it to use
 * the names unqualified.
 */
public interface ShapeKind {
	enum ShapeType {
		TARGET_BALL, TAEGET_HOLE, HOLES, POLYGON, UPPER_POLYGON, RED_POLYGON, COLLISION_HOLES, COLLISION_TARGET
	}

	enum SoundEffect {
		GOAL_SOUND, HOLE_SOUND, COLLIDE_SOUND
	}
}
