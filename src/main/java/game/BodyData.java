package game;

/**
 * A body's kind and size (a radius, or half extents, in metres), and whether a red wall hit it.
 */
public class BodyData implements ShapeKind {
	private final ShapeType type;
	private final TouchPoint point;
	private boolean hit;

	public BodyData(ShapeType type, TouchPoint point) {
		this.type = type;
		this.point = point;
	}

	public ShapeType getType() {
		return type;
	}

	public TouchPoint getPoint() {
		return point;
	}

	public boolean isHit() {
		return hit;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}
}
