/*
 * Lets code that animates values get and set a target's values through float arrays, with
 * tweenType choosing which values.
 */
package game;

/**
 * Reads and writes the tweened values of a target type. getValues returns how many it wrote.
 */
public interface TweenAccessor<T> {
	int getValues(T target, int tweenType, float[] returnValues);

	void setValues(T target, int tweenType, float[] newValues);
}
