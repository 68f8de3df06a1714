// Stand-in for the ad SDK's ad container (package o). There is no ad network here: load()
// always fails, setting the unit back to INIT and reporting the failure through the unit's
// listener. No playable ads are supported and showInterstitial() has nothing to show.
package o;

public class AdContainer {

    public boolean initialized = true;
    public Object playableAd;
    public PlayableAdWrapper playableAdWrapper;
    private final InterstitialAdUnit unit;

    AdContainer(InterstitialAdUnit unit) {
        this.unit = unit;
    }

    public static boolean isPlayableSupported() {
        return false;
    }

    public static boolean isPlayableReady(Object playableAd) {
        return false;
    }

    public void load() {
        unit.state = InterstitialAdUnit.State.INIT;
        AdError error = AdError.INVALID_REQUEST;
        error.message = "No ad network.";
        unit.listener.onAdRequestFailed(error);
    }

    public void showInterstitial() {
    }
}
