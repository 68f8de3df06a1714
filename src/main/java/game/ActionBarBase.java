package game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBarBase {
	
	public static interface Marker {
	}
	
	public static interface TimedPredicate {
		boolean test(int p_rep, long p_elapsedTime);
	}
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public Context getContext() {
		return null;
	}
	
	public abstract int getDisplayOptions();
	
	public abstract void setDisplayHomeAsUpEnabled(boolean p_status);
	
	public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * -1 means no gravity was given, and it is also the default when the attribute is missing.
		 */
		public int gravity = -1;
		
		public ActionBarLayoutParams(int p_width, int p_height, int p_gravity) {
			super(p_width, p_height);
			gravity = p_gravity;
		}
		
		public ActionBarLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			final TypedArray a = c.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.ActionBarLayout);
			gravity = a.getInt(0, -1);
			a.recycle();
		}
		
		public ActionBarLayoutParams(int p_gravity) {
			// Defaults to WRAP_CONTENT width and MATCH_PARENT height.
			this(WRAP_CONTENT, MATCH_PARENT, p_gravity);
		}
	}
	
	public static abstract class MenuItemInfo {
		/**
		 * Returns the title of the menu item
		 * @return the title of the menu item
		 */
		public abstract CharSequence getTitle();
		
		/**
		 * Returns the subtitle of the menu item
		 * @return the subtitle of the menu item
		 */
		public abstract CharSequence getSubtitle();
		
		/**
		 * Returns the icon of the menu item
		 * @return the icon of the menu item
		 */
		public abstract Drawable getIcon();
		
		/**
		 * Returns the custom view of the menu item
		 * @return the custom view of the menu item
		 */
		public abstract View getCustomView();
		
		public abstract void refresh();
	}
	
	/**
	 * Does nothing unless overridden.
	 */
	public void setHomeButtonEnabled(boolean p_Show) {
	}
}
