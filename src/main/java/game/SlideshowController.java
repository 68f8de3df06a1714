/*
 * Acts as the BitmapCallback for the interstitial slideshow. Each onBitmap wraps the image,
 * together with the switcher, the image names, both animations and the progress bar, in an
 * ImageSwitchTask and posts it through View.post. The task then runs on the switcher's thread, the
 * only thread where its views may be changed.
 */
package game;

import android.graphics.Bitmap;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;

/**
 * Receives the interstitial's loaded images, which may arrive on a download thread, and hands each
 * to the switcher on the UI thread.
 */
final class SlideshowController implements BitmapCallback {
    /**
     * This field is package-visible, unlike the others, and the controller itself is passed to
     * every task.
     */
    final InterstitialDialog host;
    private final ImageSwitcher switcher;
    private final String[] imageNames;
    private final TranslateAnimation inAnimation;
    private final TranslateAnimation outAnimation;
    private final ProgressBar progressBar;

    SlideshowController(InterstitialDialog host, ImageSwitcher switcher, String[] imageNames, TranslateAnimation inAnimation, TranslateAnimation outAnimation, ProgressBar progressBar) {
        this.host = host;
        this.switcher = switcher;
        this.imageNames = imageNames;
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
        this.progressBar = progressBar;
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        // A new task is posted for each image. Tasks go into the switcher's message queue, so they
        // run in the order the images arrived.
        switcher.post(new ImageSwitchTask(this, bitmap, switcher, imageNames, inAnimation, outAnimation, progressBar));
    }
}
