/*
 * Static pass-throughs to View for posting invalidations and animation-frame runnables, and for
 * accessibility importance and parent lookup.
 */
package game;

import android.view.View;
import android.view.ViewParent;

class ViewPostHelper {
    public static void postInvalidate(View view) {
        // Requires API 16+
        view.postInvalidateOnAnimation();
    }

    public static void postInvalidateRect(View view, int l, int t, int r, int b) {
        // Posts an invalidation of just the left, top, right, bottom rectangle to the event loop,
        // so it may be called off the UI thread.
        view.postInvalidate(l, t, r, b);
    }

    public static void postOnAnimation(View view, Runnable action) {
        // Requires API 16+
        view.postOnAnimation(action);
    }

	public static int getImportantForAccessibility(View view) {
		return view.getImportantForAccessibility();
	}

	public static void setImportantForAccessibility(View view, int mode) {
		view.setImportantForAccessibility(mode);
	}

	public static ViewParent getParentForAccessibility(View view) {
		return view.getParentForAccessibility();
	}
}
