/*
 * Callback interface that receives a Bitmap once it is ready.
 */
package game;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmap(Bitmap tex);
}
