/*
 * Static pass-throughs to the animator frame delay and to a view's layer type and paint.
 */
package game;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

class ViewLayerHelper {
    static long getFrameDelay() {
        return ValueAnimator.getFrameDelay();
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }

    public static int getLayerType(View view) {
        return view.getLayerType();
    }
}
