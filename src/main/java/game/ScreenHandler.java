/*
 * Base for game screens. processTouchEvents reads the touch events from the activity's platform
 * bridge, switches the image of any frame under each touch between pressed and normal, and then
 * passes the touch to the subclass hook. Lifecycle hooks are empty by default, and a back press
 * finishes the activity.
 */
package game;

import android.graphics.RectF;

import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;

public abstract class ScreenHandler {
	public GameActivity activity;
	private ArrayList < SpriteFrame > frames = new ArrayList < SpriteFrame >();
	
	// updates the frames under each touch and passes the touch on to the subclass
	protected final void processTouchEvents() {
		ArrayList < TouchEvent > touchEvents = activity.getPlatformBridge().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent touch = touchEvents.get(i);
			// Action 0 shows every frame under the touch as pressed and action 1 restores it;
			// other actions change no frame.
			switch (touch.action) {
				case 0:
					int len2 = frames.size();
					for (int j = 0; j < len2; j++) {
						SpriteFrame frame = frames.get(j);
						if (isTouchOnFrame(touch, frame)) {
							frame.showPressed();
						}
					}
					break;
				case 1:
					len2 = frames.size();
					for (int j = 0; j < len2; j++) {
						SpriteFrame frame = frames.get(j);
						if (isTouchOnFrame(touch, frame)) {
							frame.showNormal();
						}
					}
					break;
			}
			// The subclass hook sees a touch only while the bridge's game has no screen set. The
			// frame updates above happen in either case.
			if(GameActivity.platformBridge.game.screen == null)
				onTouchEvent(touch);
		}
	}
	
	//child specific method
	protected void onTouchEvent(TouchEvent touch) {
	}
	
	protected abstract void onPressed();
	
	protected abstract void onReleased();
	
	protected final boolean isTouchInside(TouchEvent touch, RectF bounds) {
		// Uses strict bounds with one pixel trimmed from the right and bottom: for bounds 0 to
		// 100, a touch at x 99 is outside, and so is x 0.
		return touch.x > bounds.left && touch.x < bounds.right - 1
				&& touch.y > bounds.top && touch.y < bounds.bottom - 1;
	}
	
	protected final boolean isTouchOnFrame(TouchEvent touch, SpriteFrame frame) {
		return isTouchInside(touch, frame.bounds);
	}
	
	public void onPause() {
	}
	
	public void onResume() {
	}
	
	public void onShow() {
	}
	
	public void onHide() {
	}
	
	public void onBackPressed(){
		AppLog.info("Screen Handler : on back Pressed Called");
		activity.finish();
	}
}
