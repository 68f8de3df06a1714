/*
 * Abstract touch listener that holds a public GestureDetector and makes subclasses supply their
 * collected TouchEvents.
 */
package game;

import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

public abstract class TouchGestureListener implements View.OnTouchListener {
	public GestureDetector gestureDetector;

	public TouchGestureListener() {
	}

	public abstract ArrayList<TouchEvent> getEvents();
}
