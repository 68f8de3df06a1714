/*
 * Casts delegate to View.AccessibilityDelegate and installs it on the given view.
 */
package game;

import android.view.View;

class AccessibilityDelegateHelper {

    public static void setAccessibilityDelegate(View view, Object delegate) {
        view.setAccessibilityDelegate((View.AccessibilityDelegate)delegate);
    }
}
