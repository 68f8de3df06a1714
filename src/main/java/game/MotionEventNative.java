/*
 * Static wrappers for per-pointer MotionEvent queries: an index selects a pointer within this
 * event, while an id follows one finger across events.
 */
package game;

import android.view.MotionEvent;

/**
 * The multi-touch MotionEvent calls of API 5 and later.
 */
class MotionEventNative {
	/**
	 * Returns -1 when the id is not present in this event.
	 */
	static int findPointerIndex(MotionEvent e, int pointerId) {
		return e.findPointerIndex(pointerId);
	}

	static int getPointerId(MotionEvent e, int pointerIndex) {
		return e.getPointerId(pointerIndex);
	}

	static float getX(MotionEvent e, int pointerIndex) {
		return e.getX(pointerIndex);
	}

	static float getY(MotionEvent e, int pointerIndex) {
		return e.getY(pointerIndex);
	}

	static int getPointerCount(MotionEvent e) {
		return e.getPointerCount();
	}
}
