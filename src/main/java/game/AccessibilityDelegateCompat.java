/*
 * Adapts accessibility delegate callbacks across SDK levels. A static block picks one
 * AccessibilityDelegateImpl (Api16Impl at SDK 16 and up, Api14Impl at 14–15, BaseImpl below) and
 * asks it for one shared default delegate. Each instance builds a bridge through that impl, and
 * the bridge routes platform callbacks into this instance's public methods, which subclasses may
 * override. Those public methods then hand the call, with the shared default delegate, to the
 * impl, so a subclass that calls super gets the default behaviour. Under BaseImpl every call does
 * nothing or returns a fixed value.
 */
package game;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Compat wrapper around the platform accessibility delegate. The implementation is chosen
 * by SDK level; on older versions the calls do nothing.
 */
public class AccessibilityDelegateCompat {
    /**
     * Shared by all instances, created once after sDelegateImpl is set, and null under BaseImpl.
     * Every public method passes this object, never mBridge, to the impl, so the default behaviour
     * does not loop back into an override.
     */
    private static final Object sDefaultDelegate;

    /**
     * Chosen once per process from SDK_INT. An Api16Impl also carries all Api14Impl behaviour,
     * since it extends that class.
     */
    private static AccessibilityDelegateImpl sDelegateImpl;

    static {
        // Checked from the highest level down: on SDK 18 the first test matches and Api16Impl is
        // used, so the lower branches run only on older devices.
        if(Build.VERSION.SDK_INT >= 16) {
            sDelegateImpl = new Api16Impl();
        } else if(Build.VERSION.SDK_INT >= 14) {
            sDelegateImpl = new Api14Impl();
        } else {
            sDelegateImpl = new BaseImpl();
        }
        // Must come after the branch above, because it asks the chosen impl to create the
        // delegate.
        sDefaultDelegate = sDelegateImpl.createDefaultDelegate();
    }

    /**
     * Returned through getBridge. It is null when BaseImpl is active, because that impl's
     * createBridge returns null.
     */
    final Object mBridge;

    public AccessibilityDelegateCompat() {
        // Passing this lets the bridge route each platform callback to this instance's methods,
        // including any overrides in subclasses.
        mBridge = sDelegateImpl.createBridge(this);
    }

    /**
     * Returns the bridge object that forwards the platform delegate calls to this instance.
     */
    Object getBridge() {
        return mBridge;
    }

    /**
     * Default behaviour for sending an event from host, and nothing is sent under BaseImpl.
     * Subclasses that override any of these public methods call super to keep the default.
     */
    public void sendAccessibilityEvent(View host, int eventType) {
        sDelegateImpl.sendAccessibilityEvent(sDefaultDelegate, host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        sDelegateImpl.sendAccessibilityEventUnchecked(sDefaultDelegate, host, event);
    }

    /**
     * The result comes from the impl: false under BaseImpl, otherwise whatever
     * AccessibilityDelegateIcs returns for the default delegate.
     */
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return sDelegateImpl.dispatchPopulateAccessibilityEvent(sDefaultDelegate, host, event);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        sDelegateImpl.onPopulateAccessibilityEvent(sDefaultDelegate, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        sDelegateImpl.onInitializeAccessibilityEvent(sDefaultDelegate, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        sDelegateImpl.onInitializeAccessibilityNodeInfo(sDefaultDelegate, host, info);
    }

    /**
     * Returns true under BaseImpl, so by default the child's event is allowed to continue.
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                   AccessibilityEvent event) {
        return sDelegateImpl.onRequestSendAccessibilityEvent(sDefaultDelegate, host, child, event);
    }

    /**
     * Null below SDK 16, because Api14Impl does not override this and falls back to BaseImpl. On
     * 16 and up, the raw provider is wrapped in NodeProviderCompat when it is non-null.
     */
    public NodeProviderCompat getAccessibilityNodeProvider(View host) {
        return sDelegateImpl.getAccessibilityNodeProvider(sDefaultDelegate, host);
    }

    /**
     * False below SDK 16 for the same reason: only Api16Impl forwards this call to
     * AccessibilityDelegateFramework.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return sDelegateImpl.performAccessibilityAction(sDefaultDelegate, host, action, args);
    }

    /**
     * Adds node provider lookup and accessibility actions on top of Api14Impl. All event methods
     * and createDefaultDelegate are inherited from it.
     */
    static class Api16Impl extends Api14Impl {
        @Override
        public Object createBridge(final AccessibilityDelegateCompat delegate) {
            // These callbacks include the two methods that the Api14Impl bridge lacks, so a bridge
            // built here routes all nine callbacks to the instance.
            return AccessibilityDelegateFramework.createBridge(new AccessibilityDelegateFramework.AccessibilityDelegateCallbacks() {
                @Override
                public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    return delegate.dispatchPopulateAccessibilityEvent(host, event);
                }

                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    delegate.onInitializeAccessibilityEvent(host, event);
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              Object info) {
                    // The platform passes node info as a plain Object. Wrapping it lets overrides
                    // work with AccessibilityNodeInfoCompat, and Api14Impl unwraps it again with
                    // getInfo when forwarding to the default delegate.
                    delegate.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(
                            info));
                }

                @Override
                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    delegate.onPopulateAccessibilityEvent(host, event);
                }

                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                               AccessibilityEvent event) {
                    return delegate.onRequestSendAccessibilityEvent(host, child, event);
                }

                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    delegate.sendAccessibilityEvent(host, eventType);
                }

                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    delegate.sendAccessibilityEventUnchecked(host, event);
                }

                @Override
                public Object getAccessibilityNodeProvider(View host) {
                    NodeProviderCompat provider = delegate.getAccessibilityNodeProvider(host);
                    // Unwraps the compat provider back into the raw object the framework side
                    // takes. A null provider from the instance stays null.
                    return (provider != null) ? provider.getProvider() : null;
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    return delegate.performAccessibilityAction(host, action, args);
                }
            });
        }

        @Override
        public NodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host) {
            // Asks AccessibilityDelegateFramework for the default delegate's provider and wraps it
            // only when one exists, so callers get null rather than a wrapper around null.
            Object provider = AccessibilityDelegateFramework.getAccessibilityNodeProvider(delegate, host);
            if (provider != null) {
                return new NodeProviderCompat(provider);
            }
            return null;
        }

        @Override
        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return AccessibilityDelegateFramework.performAccessibilityAction(delegate, host, action, args);
        }
    }

    /**
     * Creates the shared default delegate and the bridge through AccessibilityDelegateIcs and
     * forwards the seven event and node-info calls to it. Node providers and actions keep the
     * BaseImpl results.
     */
    static class Api14Impl extends BaseImpl {
        @Override
        public Object createDefaultDelegate() {
            return AccessibilityDelegateIcs.newAccessibilityDelegateDefault();
        }

        @Override
        public Object createBridge(final AccessibilityDelegateCompat delegate) {
            // The bridge for SDK 14–15 covers seven callbacks, each forwarded to the instance,
            // with node info wrapped the same way as in Api16Impl.
            return AccessibilityDelegateIcs.newAccessibilityDelegateBridge(
                    new AccessibilityDelegateIcs.AccessibilityDelegateIcsCallbacks() {
                        @Override
                        public boolean dispatchPopulateAccessibilityEvent(View host,
                                                                          AccessibilityEvent event) {
                            return delegate.dispatchPopulateAccessibilityEvent(host, event);
                        }

                        @Override
                        public void onInitializeAccessibilityEvent(View host,
                                                                   AccessibilityEvent event) {
                            delegate.onInitializeAccessibilityEvent(host, event);
                        }

                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host,
                                                                      Object info) {
                            delegate.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(
                                    info));
                        }

                        @Override
                        public void onPopulateAccessibilityEvent(View host,
                                                                 AccessibilityEvent event) {
                            delegate.onPopulateAccessibilityEvent(host, event);
                        }

                        @Override
                        public boolean onRequestSendAccessibilityEvent(ViewGroup host,
                                                                       View child,
                                                                       AccessibilityEvent event) {
                            return delegate.onRequestSendAccessibilityEvent(host, child, event);
                        }

                        @Override
                        public void sendAccessibilityEvent(View host, int eventType) {
                            delegate.sendAccessibilityEvent(host, eventType);
                        }

                        @Override
                        public void sendAccessibilityEventUnchecked(View host,
                                                                    AccessibilityEvent event) {
                            delegate.sendAccessibilityEventUnchecked(host, event);
                        }
                    });
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host,
                                                          AccessibilityEvent event) {
            return AccessibilityDelegateIcs.dispatchPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
            AccessibilityDelegateIcs.sendAccessibilityEvent(delegate, host, eventType);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host,
                                                      AccessibilityNodeInfoCompat info) {
            // The compat wrapper is unwrapped so that AccessibilityDelegateIcs receives the raw
            // object. A null info would fail here on the getInfo call.
            AccessibilityDelegateIcs.onInitializeAccessibilityNodeInfo(delegate, host, info.getInfo());
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(Object delegate,
                                                       ViewGroup host, View child, AccessibilityEvent event) {
            return AccessibilityDelegateIcs.onRequestSendAccessibilityEvent(delegate, host, child, event);
        }


        @Override
        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateIcs.onInitializeAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateIcs.onPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateIcs.sendAccessibilityEventUnchecked(delegate, host, event);
        }
    }

    /**
     * Used below SDK 14. It creates no bridge or default delegate, ignores every event call, and
     * returns false, true or null as fixed defaults.
     */
    static class BaseImpl implements AccessibilityDelegateImpl {

        @Override
        public Object createBridge(AccessibilityDelegateCompat delegate) {
            return null;
        }

        @Override
        public Object createDefaultDelegate() {
            return null;
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(
                Object delegate, View host, AccessibilityEvent event) {
            return false;
        }

        @Override
        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host,
                                                      AccessibilityNodeInfoCompat info) {
        }

        @Override
        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child,
                                                       AccessibilityEvent event) {
            // Returning true means that, without platform support, requests to send a child's
            // event are not blocked here.
            return true;
        }

        @Override
        public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host,
                                                    AccessibilityEvent event) {
        }

        @Override
        public NodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host) {
            return null;
        }

        @Override
        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return false;
        }
    }

    /**
     * Every method except createBridge and createDefaultDelegate takes the default delegate as its
     * first argument, so a single field-free impl serves all instances.
     */
    interface AccessibilityDelegateImpl {
        public Object createBridge(AccessibilityDelegateCompat delegate);

        public Object createDefaultDelegate();

        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        public void onInitializeAccessibilityNodeInfo(Object delegate, View host,
                                                      AccessibilityNodeInfoCompat info);

        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event);

        public void sendAccessibilityEvent(Object delegate, View host, int eventType);

        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event);

        public NodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host);

        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args);
    }
}
