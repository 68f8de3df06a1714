/*
 * Static pass-throughs that set a view's layer paint and read its layout direction.
 */
package game;

import android.graphics.Paint;
import android.view.View;

class ViewLayoutHelper {
    public static void setLayerPaint(View view, Paint paint) {
        view.setLayerPaint(paint);
    }

	public static int getLayoutDirection(View view) {
		return view.getLayoutDirection();
	}
}
