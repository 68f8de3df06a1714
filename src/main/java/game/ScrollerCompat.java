package game;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Hides Scroller or OverScroller behind an Object handle, and picks the implementation once from
 * the platform API level.
 */
public class ScrollerCompat {

    /**
     * Chosen once per process in the static block below, and shared by all instances.
     */
    static final ScrollerImpl scrollerImpl;

    interface ScrollerImpl {

        Object create(Context context, Interpolator interpolator);

        boolean isFinished3(Object scroller);

        int getCurrX3(Object scroller);

        int getCurrY3(Object scroller);

        boolean computeScrollOffset3(Object scroller);

        void startScroll3(Object scroller, int startX, int startY, int dx, int dy, int duration);

        void abortAnimation3(Object scroller);

        int getFinalX3(Object scroller);

        int getFinalY3(Object scroller);
    }

    static {
        final int version = Build.VERSION.SDK_INT;
        // API 14 and later use the same OverScroller path as API 9, because ScrollerApi14
        // overrides nothing. Below API 9, the plain Scroller is used.
        if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrollerImpl = new ScrollerApi14();
        } else if (version >= Build.VERSION_CODES.GINGERBREAD) {
            scrollerImpl = new ScrollerApi9();
        } else {
            scrollerImpl = new ScrollerBase();
        }
    }

    /**
     * Holds a Scroller or an OverScroller, and only the matching scrollerImpl may cast it.
     */
    Object scroller;

    public static ScrollerCompat create(Context context, Interpolator interpolator) {
        return new ScrollerCompat(context, interpolator);
    }

    ScrollerCompat(Context context, Interpolator interpolator) {
        scroller = scrollerImpl.create(context, interpolator);
    }

    public boolean isFinished2() {
        return scrollerImpl.isFinished3(scroller);
    }

    public int getCurrX2() {
        return scrollerImpl.getCurrX3(scroller);
    }

    public int getCurrY2() {
        return scrollerImpl.getCurrY3(scroller);
    }

    public int getFinalX2() {
        return scrollerImpl.getFinalX3(scroller);
    }

    public int getFinalY2() {
        return scrollerImpl.getFinalY3(scroller);
    }

    public boolean computeScrollOffset2() {
        return scrollerImpl.computeScrollOffset3(scroller);
    }

    /**
     * dx and dy are distances, not end points, and duration is in milliseconds. Example: startX
     * 100 with dx -50 ends at 50.
     */
    public void startScroll2(int startX, int startY, int dx, int dy, int duration) {
        scrollerImpl.startScroll3(scroller, startX, startY, dx, dy, duration);
    }

    public void abortAnimation2() {
        scrollerImpl.abortAnimation3(scroller);
    }


    /**
     * Overrides nothing, so it behaves exactly like ScrollerApi9.
     */
    static class ScrollerApi14 extends ScrollerApi9 {
    }

    /**
     * OverScroller exists only from API 9. Keeping every reference to it in OverScrollerHelper
     * means that class is loaded only on this path.
     */
    static class ScrollerApi9 implements ScrollerImpl {

        public Object create(Context context, Interpolator interpolator) {
            return OverScrollerHelper.create(context, interpolator);
        }

        public boolean isFinished3(Object scroller) {
            return OverScrollerHelper.isFinished4(scroller);
        }

        public int getCurrX3(Object scroller) {
            return OverScrollerHelper.getCurrX4(scroller);
        }

        public int getCurrY3(Object scroller) {
            return OverScrollerHelper.getCurrY4(scroller);
        }

        public boolean computeScrollOffset3(Object scroller) {
            return OverScrollerHelper.computeScrollOffset4(scroller);
        }

        public void startScroll3(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            OverScrollerHelper.startScroll4(scroller, startX, startY, dx, dy, duration);
        }

        public void abortAnimation3(Object scroller) {
            OverScrollerHelper.abortAnimation4(scroller);
        }

        public int getFinalX3(Object scroller) {
            return OverScrollerHelper.getFinalX4(scroller);
        }

        public int getFinalY3(Object scroller) {
            return OverScrollerHelper.getFinalY4(scroller);
        }
    }


    static class ScrollerBase implements ScrollerImpl {

        public Object create(Context context, Interpolator interpolator) {
            // A null interpolator falls back to the constructor that takes only a context.
            return interpolator != null ?
                    new Scroller(context, interpolator) :
                    new Scroller(context);
        }

        public boolean isFinished3(Object scroller) {
            return ((Scroller) scroller).isFinished();
        }

        public int getCurrX3(Object scroller) {
            return ((Scroller) scroller).getCurrX();
        }

        public int getCurrY3(Object scroller) {
            return ((Scroller) scroller).getCurrY();
        }

        public boolean computeScrollOffset3(Object scroller) {
            return ((Scroller) scroller).computeScrollOffset();
        }

        public void startScroll3(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }

        public void abortAnimation3(Object scroller) {
            ((Scroller) scroller).abortAnimation();
        }

        public int getFinalX3(Object scroller) {
            return ((Scroller) scroller).getFinalX();
        }

        public int getFinalY3(Object scroller) {
            return ((Scroller) scroller).getFinalY();
        }
    }
}
