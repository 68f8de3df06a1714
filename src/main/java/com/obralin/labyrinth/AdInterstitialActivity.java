/*
 * Loads a full-screen interstitial ad when the activity is created and shows a progress bar while
 * it loads. onCreate attaches an InterstitialListener to the ad unit, then either starts a load or
 * reports a failed request through that listener, depending on the container and the unit's state.
 * A Handler, exposed through getHandler, reacts to message codes by calling onShowAd or finishing
 * the activity. The back key is ignored, so these messages are the activity's own way to close.
 * onShowAd prefers a playable ad, invoked by reflection, and falls back to the container's
 * standard interstitial.
 */
package com.obralin.labyrinth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

import o.AdContainer;
import o.AdError;
import o.AdLog;
import o.AdSdk;
import o.InterstitialAdUnit;
import o.InterstitialListener;
import o.PlayableAdWrapper;

public class AdInterstitialActivity extends Activity {

    private InterstitialAdUnit interstitialAd;
    private InterstitialListener adListener;
    private ProgressBar progressBar;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // Reacts to the messages posted by the interstitial listener
        @Override
        public final void handleMessage(Message msg) {

            // Only codes 101, 102, 104, 105 and 106 are acted on; any other code just reaches the
            // base handler below.
            switch (msg.what) {
                case 101:
                    progressBar.setVisibility(View.INVISIBLE);
                    onShowAd(null);
                    break;

                // Case 102 has no break, so after hiding the progress bar it runs into case 106
                // and finishes the activity too.
                case 102:
                    progressBar.setVisibility(View.INVISIBLE);
                case 106:
                    finish();
                    break;
                case 104:
                    finish();
                    break;
                case 105:
                    finish();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the interstitial as soon as the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial);
        AdSdk.initialize(this, "YOUR_INMOBI_APP_ID");
        interstitialAd = new InterstitialAdUnit(this,"YOUR_INMOBI_APP_ID");
        adListener = new InterstitialListener(this);
        // The listener must be set before the state checks below, because every failure branch
        // reports through ad.listener.
        interstitialAd.listener = adListener;
        progressBar = findViewById(R.id.bannerProgress);
        InterstitialAdUnit ad = interstitialAd;
        // A load starts only when a container exists and the unit is neither LOADING nor ACTIVE;
        // for example, a request while a download runs gets an INVALID_REQUEST failure instead of
        // a second load.
        if (ad.container != null) {
            if (ad.state == InterstitialAdUnit.State.LOADING) {
                AdError error = AdError.INVALID_REQUEST;
                error.message = "Ad download in progress. Your request cannot be processed at this time. Try again later.";
                AdLog.debug("[InMobi]-[Monetization]",
                        "Ad download in progress. Your request cannot be processed at this time. Try again later.");
                ad.listener.onAdRequestFailed(error);
            } else if (ad.state == InterstitialAdUnit.State.ACTIVE) {
                AdError error = AdError.INVALID_REQUEST;
                error.message = "Interstitial ad is in ACTIVE state. Try again after sometime.";
                AdLog.debug("[InMobi]-[Monetization]", "Interstitial ad is in ACTIVE state. Try again after sometime.");
                ad.listener.onAdRequestFailed(error);
            } else {
                // State becomes LOADING before load() is called, so a repeated request in the
                // meantime takes the first branch.
                ad.state = InterstitialAdUnit.State.LOADING;
                ad.container.load();
            }
        } else {
            AdError error = AdError.INVALID_REQUEST;
            AdLog.debug("[InMobi]-[Monetization]", "Interstitial ad is in ACTIVE state. Try again after sometime.");
            ad.listener.onAdRequestFailed(error);
        }
        // Made visible even when the request failed; handler cases 101 and 102 hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // The title comes from the launching intent's "kIMAdMAdTitle" extra; without that extra it
        // is null.
        this.setTitle(getIntent().getStringExtra("kIMAdMAdTitle"));

    }

    /**
     * Overriding the onBackPressed button so that it has no effect on pressing
     * the back button of the device.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Static accessor so code outside the activity can post messages to its handler.
     */
    public static Handler getHandler(AdInterstitialActivity activity) {
        return activity.handler;
    }

    /**
     * Shows the interstitial once it is ready; also usable as a button's
     * onClick handler.
     */
    public void onShowAd(View view) {
        // Handler case 101 calls this with a null view, and the view argument is never read.
        if (null != interstitialAd) {
            InterstitialAdUnit ad = interstitialAd;
            // Check if ad has been loaded
            if (ad.container != null && ad.state == InterstitialAdUnit.State.READY) {
                AdContainer container = ad.container;
                try {
                    // An uninitialized container is only logged; nothing is shown and the activity
                    // stays open.
                    if (!container.initialized) {
                        AdLog.debug("[InMobi]-[Monetization]",
                                "Please check for initialization error on the ad. The activity or appId cannot be null or blank");
                        return;
                    }
                    AdLog.debug("[InMobi]-[Monetization]", "Showing the Interstitial Ad. ");
                    if (AdContainer.isPlayableSupported() && container.playableAd != null
                            && AdContainer.isPlayableReady(container.playableAd)) {
                        Object playableAd = container.playableAd;
                        try {
                            // The playable ad's declared "show" method is looked up and made
                            // accessible; any failure there falls back to showInterstitial.
                            Method showMethod = playableAd.getClass().getDeclaredMethod("show", PlayableAdWrapper.class);
                            showMethod.setAccessible(true);
                            showMethod.invoke(playableAd, container.playableAdWrapper);
                            return;
                        } catch (Exception e) {
                            AdLog.warn("[InMobi]-[Monetization]", "Failed to display playable ad");
                            container.showInterstitial();
                            return;
                        }
                    }
                    container.showInterstitial();
                    return;
                } catch (Exception e) {
                    AdLog.debug("[InMobi]-[Monetization]", "Error showing ad ", e);
                    return;
                }
            }
            // Reached when the container is missing or not READY; this only logs, so the activity
            // stays open until another handler message arrives.
            AdLog.debug("[InMobi]-[Monetization]", "Interstitial ad is not in the 'READY' state. Current state: " + ad.state);
        }

    }


}
