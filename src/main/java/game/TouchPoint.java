/*
 * A mutable pair of float coordinates compared as a value. Because equals uses Float.compare, NaN
 * equals NaN and 0.0 is not equal to -0.0.
 */
package game;

/**
 * The fields are public and mutable, and hashCode reads them, so a point must not change while it
 * sits in a hash set or map.
 */
public class TouchPoint {

    public float x;
    public float y;

    public TouchPoint() {
    }

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TouchPoint point = (TouchPoint) o;
        if (Float.compare(point.x, x) != 0) return false;
        if (Float.compare(point.y, y) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Both zeros hash to 0, while equals, through Float.compare, still tells them apart.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        // Each coordinate feeds the usual 31-times accumulation, so (1, 2) and (2, 1) hash
        // differently.
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public String toString() {
        // A point at (1.5, 2) prints as "x : 1.5 y : 2.0".
        return "x : " + x + " y : " + y;
    }
}
