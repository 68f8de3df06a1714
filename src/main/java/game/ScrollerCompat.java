/*
 * Gives one scroller API across Android versions. A static initializer picks an implementation by
 * SDK level once per process. Each instance asks that implementation to create a scroller object,
 * then forwards every call with that object. API 9 and later get an OverScroller through
 * OverScrollerHelper, since ScrollerApi14 adds nothing to ScrollerApi9; earlier versions get a
 * plain Scroller. Instances come from create or the package-private constructor.
 */
package game;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCompat {

    /**
     * Shared by all instances and fixed for the process after class initialization.
     */
    static final ScrollerImpl scrollerImpl;

    interface ScrollerImpl {

        Object create(Context context, Interpolator interpolator);

        boolean isFinished(Object scroller);

        int getCurrX(Object scroller);

        int getCurrY(Object scroller);

        boolean computeScrollOffset(Object scroller);

        void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);

        void abortAnimation(Object scroller);

        int getFinalX(Object scroller);

        int getFinalY(Object scroller);
    }

    static {
        final int version = Build.VERSION.SDK_INT;
        // Checked from the newest level down: a device on API 10 fails the first test and gets
        // ScrollerApi9, while one on API 8 gets ScrollerBase.
        if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrollerImpl = new ScrollerApi14();
        } else if (version >= Build.VERSION_CODES.GINGERBREAD) {
            scrollerImpl = new ScrollerApi9();
        } else {
            scrollerImpl = new ScrollerBase();
        }
    }

    /**
     * Its real type is whatever scrollerImpl.create returned, so only scrollerImpl should handle
     * it.
     */
    Object scroller;

    public static ScrollerCompat create(Context context, Interpolator interpolator) {
        return new ScrollerCompat(context, interpolator);
    }

    ScrollerCompat(Context context, Interpolator interpolator) {
        // A null interpolator makes the implementation use the scroller's default constructor.
        scroller = scrollerImpl.create(context, interpolator);
    }

    public boolean isFinished() {
        return scrollerImpl.isFinished(scroller);
    }

    public int getCurrX() {
        return scrollerImpl.getCurrX(scroller);
    }

    public int getCurrY() {
        return scrollerImpl.getCurrY(scroller);
    }

    public int getFinalX() {
        return scrollerImpl.getFinalX(scroller);
    }

    public int getFinalY() {
        return scrollerImpl.getFinalY(scroller);
    }

    /**
     * On the platform scrollers this updates the current position and returns true while the
     * scroll is still running.
     */
    public boolean computeScrollOffset() {
        return scrollerImpl.computeScrollOffset(scroller);
    }

    /**
     * Starts from (startX, startY) and moves by dx, dy over duration milliseconds; for example 0,
     * 0, 100, 0, 250 ends at x 100 after 250 ms.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scrollerImpl.startScroll(scroller, startX, startY, dx, dy, duration);
    }

    public void abortAnimation() {
        scrollerImpl.abortAnimation(scroller);
    }


    /**
     * Declares no methods, so it behaves exactly like ScrollerApi9.
     */
    static class ScrollerApi14 extends ScrollerApi9 {
    }

    /**
     * Routes every call through OverScrollerHelper, so direct OverScroller references stay in that
     * class.
     */
    static class ScrollerApi9 implements ScrollerImpl {

        public Object create(Context context, Interpolator interpolator) {
            return OverScrollerHelper.create(context, interpolator);
        }

        public boolean isFinished(Object scroller) {
            return OverScrollerHelper.isFinished(scroller);
        }

        public int getCurrX(Object scroller) {
            return OverScrollerHelper.getCurrX(scroller);
        }

        public int getCurrY(Object scroller) {
            return OverScrollerHelper.getCurrY(scroller);
        }

        public boolean computeScrollOffset(Object scroller) {
            return OverScrollerHelper.computeScrollOffset(scroller);
        }

        public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            OverScrollerHelper.startScroll(scroller, startX, startY, dx, dy, duration);
        }

        public void abortAnimation(Object scroller) {
            OverScrollerHelper.abortAnimation(scroller);
        }

        public int getFinalX(Object scroller) {
            return OverScrollerHelper.getFinalX(scroller);
        }

        public int getFinalY(Object scroller) {
            return OverScrollerHelper.getFinalY(scroller);
        }
    }


    /**
     * Casts the object to Scroller on each call, so the object must be a Scroller, as its own
     * create makes.
     */
    static class ScrollerBase implements ScrollerImpl {

        public Object create(Context context, Interpolator interpolator) {
            return interpolator != null ?
                    new Scroller(context, interpolator) :
                    new Scroller(context);
        }

        public boolean isFinished(Object scroller) {
            return ((Scroller) scroller).isFinished();
        }

        public int getCurrX(Object scroller) {
            return ((Scroller) scroller).getCurrX();
        }

        public int getCurrY(Object scroller) {
            return ((Scroller) scroller).getCurrY();
        }

        public boolean computeScrollOffset(Object scroller) {
            return ((Scroller) scroller).computeScrollOffset();
        }

        public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }

        public void abortAnimation(Object scroller) {
            ((Scroller) scroller).abortAnimation();
        }

        public int getFinalX(Object scroller) {
            return ((Scroller) scroller).getFinalX();
        }

        public int getFinalY(Object scroller) {
            return ((Scroller) scroller).getFinalY();
        }
    }
}
