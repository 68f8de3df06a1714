/*
 * Completes one image change for SlideshowController. It puts the given bitmap, which may be null,
 * into the switcher and sets the slide animations when the slideshow has more than one image. It
 * then hides the progress bar in every case.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;

final class ImageSwitchTask implements Runnable {
    private final ImageSwitcher switcher;
    private final String[] imageNames;
    private final TranslateAnimation inAnimation;
    private final TranslateAnimation outAnimation;
    private final ProgressBar progressBar;
    final SlideshowController controller;
    private final Bitmap bitmap;

    ImageSwitchTask(SlideshowController controller, Bitmap bitmap, ImageSwitcher switcher, String[] imageNames, TranslateAnimation inAnimation, TranslateAnimation outAnimation, ProgressBar progressBar) {
        this.controller = controller;
        this.bitmap = bitmap;
        this.switcher = switcher;
        this.imageNames = imageNames;
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // A null bitmap skips both the image and the animation changes, so the switcher keeps its
        // current image, but the bar below is still hidden.
        if (this.bitmap != null) {
            // Building the drawable with the host context's Resources gives it the display
            // density, so the bitmap is scaled to suit the screen.
            this.switcher.setImageDrawable(new BitmapDrawable(this.controller.host.context.getResources(), this.bitmap));
            // Slide animations are only needed when there is more than one image
            if (this.imageNames.length > 1) {
                this.switcher.setInAnimation(this.inAnimation);
                this.switcher.setOutAnimation(this.outAnimation);
            }
        }
        // 8 is View.GONE, so the bar leaves the layout on both paths.
        this.progressBar.setVisibility(8);
    }
}
