/*
 * Static pass-throughs to the action-view and show-as-action calls of MenuItem.
 */
package game;

import android.view.MenuItem;
import android.view.View;

/**
 * Each method forwards to the corresponding MenuItem call and returns its result unchanged.
 */
class MenuItemActionViewHelper {

	/**
	 * actionEnum takes MenuItem's SHOW_AS_ACTION flags.
	 */
	public static void setShowAsAction(final MenuItem item, final int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	public static MenuItem setActionView(final MenuItem item, final View view) {
		return item.setActionView(view);
	}

	public static MenuItem setActionViewResource(final MenuItem item, final int resId) {
		return item.setActionView(resId);
	}

	public static View getActionView(final MenuItem item) {
		return item.getActionView();
	}
}
