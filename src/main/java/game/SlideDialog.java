/*
 * Base dialog that slides its content view down into place when created and slides it further down
 * before dismissing. onCreate gets the view from the subclass's createContentView, installs it and
 * starts the slide-in. The dialog is the listener for both animations and tells them apart by
 * identity: the end of the slide-in sets shown, the end of the slide-out dismisses. Back presses
 * go through slideOutAndDismiss, so they also animate out first.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

abstract class SlideDialog extends Dialog implements Animation.AnimationListener {
    protected Context context;
    protected View contentView;
    protected TranslateAnimation slideInAnimation, slideOutAnimation;
    /**
     * True only between the end of the slide-in and the start of the slide-out.
     */
    protected boolean shown;

    public SlideDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Portrait uses a slower 600 ms slide, other orientations 350 ms, and both animations
        // share it.
        int duration = ScaleUtil.isPortrait(context) ? 600 : 350;

        // Y runs from -1 to 0 parent heights, so the view starts one full parent height above its
        // place.
        slideInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        slideInAnimation.setDuration(duration);

        // Y runs from 0 to 1 parent height, ending one parent height below its place.
        slideOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        slideOutAnimation.setDuration(duration);
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (a == slideInAnimation) {
            // Slide-in is done
            shown = true;
        } else if (a == slideOutAnimation) {
            // Slide-out is done
            SlideDialog.this.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
        if (a == slideInAnimation) {
            // Slide-in is started
            shown = false;
        } else if (a == slideOutAnimation) {
            // Slide-out is started
            shown = false;
        }
    }

    @Override
    public void onBackPressed() {
        slideOutAndDismiss();
    }

    protected final void slideOutAndDismiss() {
        // If the slide-out is already the view's animation, nothing is restarted, so repeated back
        // presses don't replay it.
        if (contentView != null && contentView.getAnimation() != slideOutAnimation) {
            contentView.startAnimation(slideOutAnimation);
            slideOutAnimation.setAnimationListener(this);
        } else if (contentView == null) {
            // Before onCreate there is no view to animate, so the dialog dismisses at once.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = createContentView();
        setContentView(contentView);
        contentView.startAnimation(slideInAnimation);
        slideInAnimation.setAnimationListener(this);

    }

    public abstract View createContentView();

}
