/*
 * Stored as Box2D user data, read by BallLayer for drawing and by ChallengeLevel for contacts.
 * Only the hit flag can change after construction.
 */
package game;

/**
 * A body's kind and size (a radius, or half extents, in metres), and whether a red wall hit it.
 */
public class BodyData implements ShapeKind {
	private final ShapeType type;
	private final TouchPoint size;
	private boolean hit;

	public BodyData(ShapeType type, TouchPoint size) {
		this.type = type;
		this.size = size;
	}

	public ShapeType getType() {
		return type;
	}

	public TouchPoint getSize() {
		return size;
	}

	public boolean isHit() {
		return hit;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}
}
