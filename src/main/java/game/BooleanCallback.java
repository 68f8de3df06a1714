/*
 * Single-method callback that hands a success or failure flag back to its caller.
 */
package game;

public interface BooleanCallback {
	void onResult(boolean value);
}
