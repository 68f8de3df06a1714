package game;

/**
 * Ad and analytics hooks the platform gives the game.
 */
public interface Analytics {
    
    public void onAdsHidden();
    public void onAdsShown();

    /** The game has started. */
    public void start();

    /** A break in play: pending events go out, and an interstitial ad may show. */
    public void flush();

    public void logEvent(String category, String action, String label);
}
