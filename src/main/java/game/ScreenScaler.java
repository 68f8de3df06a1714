/*
 * Measures the default display each time it is constructed and publishes the scaling results in
 * static fields shared by every caller. The screen's long side over its short side is truncated to
 * tenths to choose an image folder, a target size and aspectIndex. Screen pixels are then divided
 * by a 1280x768 reference (swapped in portrait) for uniformScale, and real display pixels by the
 * target size for ratioScale. Each new instance overwrites all of these statics.
 */
package game;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenScaler {

	public static float heightScale;
	protected static int targetHeight;
    public static float widthScale;protected static String folderName;
    protected static String imageFolder = "images";

    /**
     * Reference design size, set by orientation in updateReferenceSize; widthScale and heightScale
     * are screen pixels divided by it.
     */
    public static int referenceWidth;
    protected static int screenWidth;
    public static int referenceHeight;
    public static float uniformScale;
    static float ratioScale;
    /**
     * Target size of the chosen aspect bucket, used only as the divisor for ratioScale.
     */
    protected static int targetWidth;
    protected static int screenHeight;
    protected static int screenDensity;
    public static boolean squareScreen ;
    protected static int aspectIndex;
    private static DisplayMetrics displayMetrics;
    private static float scaledDensity;

	public ScreenScaler(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.densityDpi;

        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final float aspectRatio = landscape ? (float)displayMetrics.widthPixels / (float)displayMetrics.heightPixels :
                (float)displayMetrics.heightPixels / (float)displayMetrics.widthPixels;

        // With an on-screen navigation bar the aspect ratio is ignored (treated as 0)
        boolean hasNavBar = hasNavigationBar(context);
        float tweakedRatio = hasNavBar ? 0f : aspectRatio;

        // Resolve our aspect ratio
        selectAspectRatio(tweakedRatio, landscape);

        // Update our reference width and height, obtain the uniform scale
        updateReferenceSize(wm, landscape);
        // updateReferenceSize has to run first, because referenceWidth and referenceHeight are
        // still 0 on the first construction. For a 1920x1080 landscape screen, widthScale is 1.5
        // and heightScale is 1080/768 ≈ 1.406, so 1.406 is kept.
        uniformScale = computeUniformScale(landscape);
        // aspectIndex 0 means no bucket matched, so the reference-based scale is reused. On the
        // same 1920x1080 screen, ratio 17 picks 1280x720, which gives 1.5 on both axes.
        ratioScale = (aspectIndex == 0) ? uniformScale : computeScaleFactor(wm, landscape);

        AppLog.info("Ratio ; " + aspectIndex);
        AppLog.info("Folder Name : " + folderName);
        AppLog.info("Density : " + displayMetrics.density);
        AppLog.info("Refresh Rate : " + wm.getDefaultDisplay().getRefreshRate());
        AppLog.info("FrameBuffer Width : " + screenWidth);
        AppLog.info("FrameBuffer Height : " + screenHeight);
        AppLog.info("Scale Factor : " + uniformScale);
        scaledDensity = displayMetrics.scaledDensity;
	}

    /**
     * The divisor is the full panel from getRealMetrics rather than the app area. Landscape keeps
     * the smaller axis scale so content fits both ways, while portrait scales by width alone.
     */
    private float computeScaleFactor(WindowManager wm, boolean landscape) {
        DisplayMetrics realMetrics = getRealMetrics(wm);

        float horzScale = realMetrics.widthPixels / (float)targetWidth;
        float vertScale = realMetrics.heightPixels / (float)targetHeight;

        return landscape ? (horzScale < vertScale ? horzScale : vertScale): horzScale;
    }

    /**
     * Only API 17 and above use getRealMetrics. At exactly API 14, getRawWidth and getRawHeight
     * are read by reflection, and if a call fails the stack trace is printed and those fields stay
     * unset. Every other level falls back to getMetrics.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private DisplayMetrics getRealMetrics(WindowManager wm) {
        DisplayMetrics realMetrics = new DisplayMetrics();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            wm.getDefaultDisplay().getRealMetrics(realMetrics);
        else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                int realWidth = (Integer)mGetRawW.invoke(wm.getDefaultDisplay());
                int realHeight = (Integer)mGetRawH.invoke(wm.getDefaultDisplay());

                realMetrics.heightPixels = realHeight;
                realMetrics.widthPixels = realWidth;
            } catch (java.lang.NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else
            wm.getDefaultDisplay().getMetrics(realMetrics);

        return realMetrics;
    }

    /**
     * Also stores widthScale and heightScale as a side effect, then applies the same
     * landscape-minimum, portrait-width rule as computeScaleFactor.
     */
    private float computeUniformScale(boolean landscape) {
        widthScale = screenWidth / (float)referenceWidth;
        heightScale = screenHeight / (float)referenceHeight;
        return landscape ? (widthScale < heightScale ? widthScale: heightScale) : widthScale;
    }

    /**
     * The match check compares against referenceWidth and referenceHeight before they are
     * reassigned below, so it sees the previous construction's values, or 0 on the first.
     */
    private void updateReferenceSize(WindowManager wm, boolean landscape) {
        DisplayMetrics realMetrics = getRealMetrics(wm);

        // A square display, or one matching the current reference, also sets squareScreen, which is
        // never set back to false. The reference sizes follow the orientation either way, so they
        // are never left at 0.
        if(realMetrics.heightPixels == realMetrics.widthPixels ||
                (realMetrics.widthPixels == referenceWidth &&
                        realMetrics.heightPixels == referenceHeight))
            squareScreen = true;
        if(landscape) {
            referenceWidth = 1280;
            referenceHeight = 768;
        } else {
            referenceWidth = 768;
            referenceHeight = 1280;
        }
    }

    private void selectAspectRatio(float aspectRatio, boolean landscape) {
        // Truncates rather than rounds: 1.777 gives 17, 1.666 gives 16, 1.6 also lands in 16,
        // 1.333 gives 13 and 1.5 gives 15.
        int value = (int)(aspectRatio * 10);

        switch(value) {
        case 17:
            // 16:9
            aspectIndex = 1;
            targetWidth = landscape ? 1280: 720;
            targetHeight = landscape ? 720: 1280;
            folderName = "images_16_9";
            break;
        case 15:
            // 3:2
            aspectIndex = 8;
            targetWidth = landscape ? 320 : 240;
            targetHeight = landscape ? 240 : 320;
            folderName = "images_3_2";
            break;
        case 13:
            // 4:3
            aspectIndex = 4;
            targetWidth = landscape ? 480: 320;
            targetHeight = landscape ? 320: 480;
            folderName = "images_4_3";
            break;
        case 16:
            // 5:3
            aspectIndex = 2;
            targetWidth = landscape ? 1280: 768;
            targetHeight = landscape ? 768: 1280;
            folderName = "images_5_3";
            break;
        // Reached for the ratio 0 forced by a navigation bar and for any unlisted ratio such as
        // 2.0. It shares the 5:3 folder and target, but aspectIndex 0 makes the constructor reuse
        // uniformScale.
        default:
            aspectIndex = 0;
            targetWidth = landscape ? 1280: 768;
            targetHeight = landscape ? 768: 1280;
            folderName = "images_5_3";
            break;
        }
    }

    /**
     * True when PlatformUtils.isSdkAtLeast(ICE_CREAM_SANDWICH) is false or ViewConfiguration
     * reports no permanent menu key; a true result sends the constructor to the default bucket.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean hasNavigationBar(Context context) {
        return !PlatformUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) || !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

}
