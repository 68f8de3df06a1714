/*
 * Returns the result of touchListener.getEvents() unchanged. The protected listener is assigned by
 * subclasses or by package code.
 */
package game;

import java.util.ArrayList;

/**
 * The touch events come straight from touchListener.getEvents(); touchListener must be set before
 * calling.
 */
public class TouchEventsProvider {
	protected TouchGestureListener touchListener;

	public ArrayList<TouchEvent> getTouchEvents() {
		return touchListener.getEvents();
	}
}
