package game;

import java.util.ArrayList;

/**
 * Visible items come straight from menu.getEvents(); menu must be set before calling.
 */
public class MenuItemsProvider {
	protected TouchGestureListener menu;

	public ArrayList<TouchEvent> getVisibleItems() {
		return menu.getEvents();
	}
}
