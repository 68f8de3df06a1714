/*
 * Returns the view id resource name of an accessibility node passed as a plain Object.
 */
package game;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityHelper {
	public static String getViewId(final Object object) {
		return ((AccessibilityNodeInfo) object).getViewIdResourceName();
	}
}
