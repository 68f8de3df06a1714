/*
 * Cycles a slideshow. Each run advances an index over the image names, has the shared BitmapLoader
 * load PromoManager.imageBase plus that name into the host dialog's target, and then posts itself
 * on the switcher again.
 */
package game;

import android.widget.ImageSwitcher;

final class ImageRotator implements Runnable {
    private final String[] imageNames;
    private final ImageSwitcher switcher;
    final InterstitialDialog host;
    int index;

    ImageRotator(InterstitialDialog host, String[] imageNames, ImageSwitcher switcher) {
        this.host = host;
        this.imageNames = imageNames;
        this.switcher = switcher;
        this.index = 0;
    }

    // Shows the next image, wrapping around, and reschedules itself every 3 seconds
    @Override
    public final void run() {
        // The index is incremented before loading, so the first run shows imageNames[1], not [0].
        // With three names the order is 1, 2, 0, 1.
        this.index++;
        if (this.index < 0 || this.index > this.imageNames.length - 1) {
            this.index = 0;
        }
        BitmapLoader loader = BitmapLoader.getInstance();
        loader.load(this.host.target, PromoManager.imageBase + this.imageNames[this.index]);
        this.switcher.postDelayed(this, 3000L);
    }
}
