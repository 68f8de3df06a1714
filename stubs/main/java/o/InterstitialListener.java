// Stand-in for the ad SDK's interstitial listener (package o): reports a failed request to
// AdInterstitialActivity as its handler code 102 (hide the spinner, finish).
package o;

import com.obralin.labyrinth.AdInterstitialActivity;

public class InterstitialListener {

    private final AdInterstitialActivity activity;

    public InterstitialListener(AdInterstitialActivity activity) {
        this.activity = activity;
    }

    public void onAdRequestFailed(AdError error) {
        AdLog.debug("[InMobi]-[Monetization]", "Ad request failed: " + error.message);
        AdInterstitialActivity.getHandler(activity).sendEmptyMessage(102);
    }
}
