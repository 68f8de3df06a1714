/*
 * A callback invoked with an event type code and the tween that raised it.
 */
package game;

public interface TweenCallback {

	public void onEvent(int type, BaseTween<?> source);

}
