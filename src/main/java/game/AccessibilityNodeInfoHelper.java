/*
 * Static wrappers that take an untyped Object, cast it to an Android AccessibilityNodeInfo and
 * forward to its visibility, movement-granularity and accessibility-focus getters and setters, so
 * callers need not name the Android type.
 */
package game;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeInfoHelper {

	/**
	 * Passing anything other than an AccessibilityNodeInfo throws ClassCastException, here and in
	 * every other method.
	 */
	public static boolean isVisible(Object nodeinfo) {
		return ((AccessibilityNodeInfo)nodeinfo).isVisibleToUser();
	}

	public static void setVisible(Object nodeinfo,boolean visible) {
		((AccessibilityNodeInfo)nodeinfo).setVisibleToUser(visible);
	}

	public static void setMovementGranularities(Object nodeinfo,int val) {
		((AccessibilityNodeInfo)nodeinfo).setMovementGranularities(val);
	}

	public static int getMovementGranularities(Object nodeinfo) {
		return ((AccessibilityNodeInfo)nodeinfo).getMovementGranularities();
	}		

	public static boolean isAccessibilityFocused(Object nodeinfo) {
		return ((AccessibilityNodeInfo)nodeinfo).isAccessibilityFocused();
	}

	public static void setAccessibilityFocused(Object nodeinfo,boolean focused) {
		((AccessibilityNodeInfo)nodeinfo).setAccessibilityFocused(focused);
	}

}
