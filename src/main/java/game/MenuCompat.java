/*
 * Picks a menu wrapper by the running SDK level: API 16 and up gets the V16 item wrapper, while
 * API 14 and 15 get the V14 one.
 */
package game;

import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class MenuCompat {

    public static Menu wrapMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= 14) {
            return new MenuWrapper(menu);
        }
        // Below API 14 the menu is returned unwrapped.
        return menu;
    }

    public static MenuItem wrapMenuItem(MenuItem menuItem) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new MenuItemWrapperV16(menuItem);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            return new MenuItemWrapperV14(menuItem);
        }
        return menuItem;
    }

    public static SubMenuCompat wrapSubMenu(SubMenu subMenu) {
        if (Build.VERSION.SDK_INT >= 14) {
            return new SubMenuWrapper(subMenu);
        }
        // Unlike wrapMenu, there is no unwrapped fallback, so below API 14 the call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Each call builds a new wrapper, so two calls on one item return distinct objects.
     */
    public static MenuItemCompat asMenuItemCompat(MenuItem menuItem) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new MenuItemWrapperV16(menuItem);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            return new MenuItemWrapperV14(menuItem);
        }
        throw new UnsupportedOperationException();
    }
}
