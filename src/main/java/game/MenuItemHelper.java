/*
 * Static pass-throughs that expand a menu item's action view or report whether it is expanded.
 */
package game;

import android.view.MenuItem;

class MenuItemHelper {

	public static boolean expandActionView(final MenuItem menuItem) {
		return menuItem.expandActionView();
	}

	public static boolean isActionViewExpanded(final MenuItem menuItem) {
		return menuItem.isActionViewExpanded();
	}
}
