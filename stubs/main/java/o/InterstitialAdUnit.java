// Stand-in for the ad SDK's interstitial ad unit (package o): holds the listener, the
// container that loads the ad, and the ad's state.
package o;

import android.app.Activity;

public class InterstitialAdUnit {

    public enum State { INIT, LOADING, READY, ACTIVE }

    public InterstitialListener listener;
    public AdContainer container;
    public State state = State.INIT;

    public InterstitialAdUnit(Activity activity, String appId) {
        container = new AdContainer(this);
    }
}
