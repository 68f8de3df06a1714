/*
 * Builds a platform accessibility node provider that is backed by this class's overridable
 * methods. A static impl, picked once by SDK level, wraps this instance in callbacks: on 19 and up
 * through AccessibilityNodeProviderApi19, which adds focus lookup; on 16 to 18 through
 * AccessibilityNodeProviderBridge; below 16 it makes no provider at all. Platform calls then run
 * provider, callbacks, then createNodeInfo, performAction, findByText or findFocus here, and each
 * AccessibilityNodeInfoCompat result is unwrapped with getInfo. Subclasses override those four
 * methods; the defaults answer null or false.
 */
package game;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderCompat {

	/**
	 * Chosen in the static initializer when the class loads, and shared by every instance.
	 */
	private static Impl impl;
    static {
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new Api19Impl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new Api16Impl();
        } else {
            impl = new BaseImpl();
        }
    }
	
    interface Impl {
        public Object create(NodeProviderCompat compat);
    }
    
    /**
     * Returns null, so getProvider gives null below API 16.
     */
    static class BaseImpl implements Impl {
        public Object create(NodeProviderCompat compat) {
            return null;
        }
    }
	
	@TargetApi(16)
    static class Api16Impl extends BaseImpl {
		
		@Override
        public Object create(final NodeProviderCompat compat) {
            // The callbacks capture compat, so the provider keeps a reference to this instance for
            // as long as it lives.
            return AccessibilityNodeProviderBridge.newProvider(
                    new AccessibilityNodeProviderBridge.Callbacks() {

                        public boolean performAction(int virtualDescendantId, int action,
                                Bundle args) {
                            return compat.performAction(virtualDescendantId, action, args);
                        }

                        public List<Object> findByText(String text,
                                int virtualDescendantId) {
                            // A null search result, as the default findByText gives, passes
                            // through as null.
                            List<AccessibilityNodeInfoCompat> compatInfos =
                                    compat.findByText(text, virtualDescendantId);
                            if (compatInfos == null) {
                                return null;
                            }
                            // Unwraps each compat node in order, so two results give a list of two
                            // platform infos; elements must be non-null because each one is
                            // dereferenced.
                            List<Object> infos = new ArrayList<Object>();
                            int infoCount = compatInfos.size();
                            for (int i = 0; i < infoCount; i++) {
                                infos.add(compatInfos.get(i).getInfo());
                            }
                            return infos;
                        }

                        public Object createNodeInfo(int virtualDescendantId) {
                            AccessibilityNodeInfoCompat compatInfo =
                                    compat.createNodeInfo(virtualDescendantId);
                            // A null node for the id stays null instead of being unwrapped.
                            if (compatInfo == null) {
                                return null;
                            }
                            return compatInfo.getInfo();
                        }
                    });
        }

	}

	@TargetApi(19)
	static class Api19Impl extends BaseImpl {

		@Override
        public Object create(final NodeProviderCompat compat) {
            // Same forwarding as Api16Impl, plus findFocus.
            return AccessibilityNodeProviderApi19.create(
                    new AccessibilityNodeProviderApi19.Callbacks() {

                        @Override
                        public boolean performAction(int virtualDescendantId, int action,
                                Bundle args) {
                            return compat.performAction(virtualDescendantId, action, args);
                        }

                        @Override
                        public List<Object> findByText(String text,
                                int virtualDescendantId) {
                            List<AccessibilityNodeInfoCompat> compatInfos =
                                    compat.findByText(text, virtualDescendantId);
                            if (compatInfos == null) {
                                return null;
                            }
                            List<Object> infos = new ArrayList<Object>();
                            int infoCount = compatInfos.size();
                            for (int i = 0; i < infoCount; i++) {
                                infos.add(compatInfos.get(i).getInfo());
                            }
                            return infos;
                        }

                        @Override
                        public Object createNodeInfo(int virtualDescendantId) {
                            AccessibilityNodeInfoCompat compatInfo =
                                    compat.createNodeInfo(virtualDescendantId);
                            if (compatInfo == null) {
                                return null;
                            }
                            return compatInfo.getInfo();
                        }

                        @Override
                        public Object findFocus(int focus) {
                            // The focus type is passed through unchanged and the result is
                            // unwrapped like createNodeInfo.
                            AccessibilityNodeInfoCompat compatInfo =
                                    compat.findFocus(focus);
                            if (compatInfo == null) {
                                return null;
                            }
                            return compatInfo.getInfo();
                        }
                    });
        }
	}
	
    /**
     * Final and set once per instance, either from impl or from the caller.
     */
    private final Object provider;

    public NodeProviderCompat() {
        // Whatever impl returns is kept, so on API 16 and up it is a provider wired to this
        // instance's methods.
        provider = impl.create(this);
    }

    /**
     * Wraps an existing provider without calling impl; this instance's overridable methods are not
     * linked to it.
     */
    public NodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }

    /**
     * Default null means no node exists for the id.
     */
    public AccessibilityNodeInfoCompat createNodeInfo(int virtualDescendantId) {
        return null;
    }

    /**
     * Default false reports the action as not handled.
     */
    public boolean performAction(int virtualDescendantId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Default is null rather than an empty list.
     */
    public List<AccessibilityNodeInfoCompat> findByText(String text,
            int virtualDescendantId) {
        return null;
    }
    /**
     * Only the Api19Impl callbacks call this.
     */
    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }
}
