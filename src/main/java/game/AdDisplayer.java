/*
 * Contract for the component that presents ads. Callers check readiness and state, ask for an ad
 * to be loaded, shown (optionally incentivized and with images) or dismissed, and are told when it
 * opens, closes or earns rewards.
 */
package game;

public abstract interface AdDisplayer
{
    public abstract void grantRewards(String[] amounts);
    public abstract void showAdWithImages(String[] images, AdInfo adInfo, boolean incentivized);
    public abstract boolean isConnected();
    public abstract void showAd(AdInfo adInfo);
    public abstract void requestAd();
    public abstract void dismissAd();
    public abstract boolean isAdShowing();
    public abstract void onAdOpened(AdInfo adInfo);
    public abstract void onAdClosed(AdInfo adInfo);
    public abstract boolean isEnabled();
    public abstract boolean isAdLoaded();
}
