/*
 * Holds a frame's two bitmaps and its bounds; showPressed and showNormal switch which bitmap is
 * current.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class SpriteFrame {
	public Bitmap normalBitmap;
	public Bitmap pressedBitmap;
	protected Bitmap currentBitmap;
	public RectF bounds;
	
	protected void showPressed(){
		currentBitmap = pressedBitmap;
	}
	protected void showNormal(){
		currentBitmap = normalBitmap;
	}
	
	
	
}
