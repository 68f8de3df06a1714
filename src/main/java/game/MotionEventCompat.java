/*
 * Reads action codes and per-pointer data from a MotionEvent across API levels. A static block
 * picks one MotionEventImpl once, by SDK level. From Eclair on, it delegates to MotionEventNative;
 * before that, a single-pointer fallback answers as if only pointer 0, at index 0, exists. The
 * public static methods forward to that choice, except the two action helpers, which decode the
 * action bits directly.
 */
package game;

import android.os.Build;
import android.view.MotionEvent;

public class MotionEventCompat {
	interface MotionEventImpl {
		int getPointerCount(MotionEvent obj);

		int getPointerId(MotionEvent e, int pointerIndex);

		int findPointerIndex(MotionEvent e, int pointerId);

		float getX(MotionEvent e, int pointerIndex);

		float getY(MotionEvent e, int pointerIndex);
	}

	static class MotionEventApi5
			implements
				MotionEventImpl {
		@Override
		public int findPointerIndex(MotionEvent e, int pointerId) {
			return MotionEventNative.findPointerIndex(e, pointerId);
		}

		@Override
		public int getPointerId(MotionEvent e, int pointerIndex) {
			return MotionEventNative.getPointerId(e, pointerIndex);
		}

		@Override
		public float getX(MotionEvent e, int pointerIndex) {
			return MotionEventNative.getX(e, pointerIndex);
		}

		@Override
		public float getY(MotionEvent e, int pointerIndex) {
			return MotionEventNative.getY(e, pointerIndex);
		}

		@Override
		public int getPointerCount(MotionEvent obj) {
			return MotionEventNative.getPointerCount(obj);
		}
	}

	static class MotionEventBaseImpl
			implements
				MotionEventImpl {
		@Override
		public int findPointerIndex(MotionEvent e, int pointerId) {
			// Only pointer ID 0 exists here, at index 0; any other ID throws.
			if (pointerId != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			return 0;
		}

		@Override
		public int getPointerId(MotionEvent e, int pointerIndex) {
			// Index 0 maps to ID 0. Any other index gives -1 rather than throwing, unlike the
			// other lookups here.
			if (pointerIndex == 0) {
				return 0;
			}
			return -1;
		}

		@Override
		public float getX(MotionEvent e, int pointerIndex) {
			// The only valid index is 0, read from the event's single pair of coordinates.
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			return e.getX();
		}

		@Override
		public float getY(MotionEvent e, int pointerIndex) {
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			return e.getY();
		}

		@Override
		public int getPointerCount(MotionEvent obj) {
			// Always one pointer, matching the lookups that accept only index 0.
			return 1;
		}
	}

	/**
	 * Set once by the static block below, before any static method can use it.
	 */
	static MotionEventImpl IMPL;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new MotionEventApi5();
		} else {
			IMPL = new MotionEventBaseImpl();
		}
	}

	public static int getActionMasked(MotionEvent event) {
		// Strips the pointer-index bits, so a non-primary pointer going down reads as
		// ACTION_POINTER_DOWN whatever its index.
		return event.getAction() & MotionEvent.ACTION_MASK;
	}

	public static int getActionIndex(MotionEvent event) {
		// For an action of 0x0105, the mask keeps 0x0100 and the shift by 8 gives pointer index 1,
		// while getActionMasked gives 5, ACTION_POINTER_DOWN.
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	public static int getPointerId(MotionEvent e, int pointerIndex) {
		return IMPL.getPointerId(e, pointerIndex);
	}

	public static int findPointerIndex(MotionEvent e, int pointerId) {
		return IMPL.findPointerIndex(e, pointerId);
	}

	public static float getX(MotionEvent e, int pointerIndex) {
		return IMPL.getX(e, pointerIndex);
	}

	public static float getY(MotionEvent e, int pointerIndex) {
		return IMPL.getY(e, pointerIndex);
	}

	public static int getPointerCount(MotionEvent ev) {
		return IMPL.getPointerCount(ev);
	}
}
