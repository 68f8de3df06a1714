/*
 * Adapts a Callbacks implementation into a platform AccessibilityNodeProvider whose three
 * overrides forward their arguments unchanged and cast the Object results back to platform types.
 * Because Callbacks deals only in Object, its implementers never have to name an
 * AccessibilityNodeInfo type.
 */
package game;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

class AccessibilityNodeProviderBridge {
    interface Callbacks {
        public Object createNodeInfo(int virtualDescendantId);

        public boolean performAction(int virtualDescendantId, int action, Bundle arguments);

        public List<Object> findByText(String text, int virtualDescendantId);
    }

    public static Object newProvider(final Callbacks callbacks) {
        return new AccessibilityNodeProvider() {

            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                return (AccessibilityNodeInfo) callbacks.createNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text,
                    int virtualViewId) {
                // The double cast through Object is unchecked, so every list element must really
                // be an AccessibilityNodeInfo, or a ClassCastException arises later where the list
                // is read.
                return (List<AccessibilityNodeInfo>) (Object) callbacks.findByText(text,
                        virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return callbacks.performAction(virtualViewId, action, arguments);
            }
        };
    }
}
