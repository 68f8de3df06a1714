/*
 * Static wrappers around android.widget.OverScroller for ScrollerCompat.ScrollerApi9, which holds
 * the scroller as a plain Object. Each method casts its argument and forwards the call, so an
 * object of any other type throws ClassCastException. create picks the constructor with or without
 * an interpolator, and a null interpolator gives the platform default.
 */
package game;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

class OverScrollerHelper {

    public static Object create(Context context, Interpolator interpolator) {
        return interpolator != null ?
                new OverScroller(context, interpolator) :
                new OverScroller(context);
    }

    public static boolean isFinished(Object scroller) {
        return ((OverScroller) scroller).isFinished();
    }

    public static int getCurrX(Object scroller) {
        return ((OverScroller) scroller).getCurrX();
    }

    public static int getCurrY(Object scroller) {
        return ((OverScroller) scroller).getCurrY();
    }

    public static boolean computeScrollOffset(Object scroller) {
        return ((OverScroller) scroller).computeScrollOffset();
    }

    public static void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
        ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    public static void abortAnimation(Object scroller) {
        ((OverScroller) scroller).abortAnimation();
    }

    public static int getFinalX(Object scroller) {
        return ((OverScroller) scroller).getFinalX();
    }

    public static int getFinalY(Object scroller) {
        return ((OverScroller) scroller).getFinalY();
    }
}
