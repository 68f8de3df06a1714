/*
 * Scales sizes from a 480x800 reference layout, or 800x480 in landscape, to the current screen. It
 * uses the display metrics and the orientation. scaleValue and scalePixels use the smaller of the
 * two axis ratios, so scaled content keeps its aspect ratio and fits. scaleWidth and scaleHeight
 * each use one axis only.
 */
package game;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScaleUtil {
	public static float scaleValue(Context context, float value) {
		return getScale(context) * value;
	}

	public static int scalePixels(Context context, int value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixels are first divided by density, then scaled and truncated, e.g. 30 px at density
		// 1.5 on a 720x1280 portrait screen gives 20 * 1.5 = 30.
		return (int) (value / dm.density * getScale(context));
	}

	public static boolean isPortrait(Context context) {
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	private static float getScale(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		if (!isPortrait(context)) {
			float scaleX = width / 800.0f;
			float scaleY = height / 480.0f;
			// Taking the smaller ratio keeps content inside both axes, e.g. landscape 1280x720
			// gives 1280/800 = 1.6 and 720/480 = 1.5, so 1.5 is returned.
			if (scaleX < scaleY) {
				return scaleX;
			}
			return scaleY;
		}
		float scaleX = width / 480.0f;
		float scaleY = height / 800.0f;
		if (scaleX < scaleY) {
			return scaleX;
		}
		return scaleY;
	}

	public static float scaleWidth(Context context, float value) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		float scale = width / 480.0f;
		if (!isPortrait(context)) {
			scale = width / 800.0f;
		}
		return scale * value;
	}

	public static float scaleHeight(Context context, float value) {
		int height = context.getResources().getDisplayMetrics().heightPixels;
		float scale = height / 800.0f;
		if (!isPortrait(context)) {
			scale = height / 480.0f;
		}
		return scale * value;
	}
}
