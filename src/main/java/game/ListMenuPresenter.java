/*
 * Presents a MenuBuilder's non-action items in a list view. initForMenu must run first to supply
 * the menu and, when a theme is set, the inflater. createMenuView then builds the MenuAdapter and
 * inflates one ListMenuView, which it reuses on later calls. The adapter skips the first
 * itemOffset items and hides the menu's expanded item. A click maps its row back to a menu item
 * through the adapter and hands that item to the menu. Submenu opens and menu closes are passed on
 * to an optional MenuCallback.
 */
package game;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    Context context;
    LayoutInflater inflater;
    MenuBuilder menu;
    int themeResId;
    int itemLayoutId;
    ListMenuView listMenuView;
    MenuAdapter adapter;
    private MenuCallback callback;
    /**
     * Number of leading non-action items that the list leaves out.
     */
    private int itemOffset;

    class MenuAdapter extends BaseAdapter {
        /**
         * Index of the expanded item in the full non-action list, or -1 when no item is expanded.
         */
        private int expandedIndex = -1;

        public MenuAdapter() {
            refreshExpandedIndex();
        }

        @Override
        public int getCount() {
            // Gives one row fewer when an item is expanded, because that item is hidden. With 5
            // items, itemOffset 0 and one expanded item, the count is 4.
            final int count = menu.getNonActionItems().size() - itemOffset;
            if (expandedIndex < 0) {
                return count;
            }
            return count - 1;
        }

        @Override
        public MenuItemImpl getItem(int position) {
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            position += itemOffset;
            // Rows at or past the hidden item shift by one to skip it. With expandedIndex 2, row 2
            // returns item 3.
            if (expandedIndex >= 0 && position >= expandedIndex) {
                position++;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutId, parent, false);
            }
            ((ResultListener.StateHolder) convertView).setItem(getItem(position), 0);
            return convertView;
        }

        void refreshExpandedIndex() {
            MenuItemImpl expandedItem = menu.getExpandedItem();
            if (expandedItem != null) {
                ArrayList<MenuItemImpl> items = menu.getNonActionItems();
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    // Items are compared by identity, not by equals.
                    if (items.get(i) == expandedItem) {
                        expandedIndex = i;
                        return;
                    }
                }
            }
            expandedIndex = -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputes the hidden index before observers query the adapter again, so getCount
            // and getItem match the current menu.
            refreshExpandedIndex();
            super.notifyDataSetChanged();
        }
    }

    public ListMenuPresenter(int itemLayoutId, int themeResId) {
        this.itemLayoutId = itemLayoutId;
        this.themeResId = themeResId;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // With a theme, the context is wrapped and a themed inflater is created on every call.
        // Without a theme, the passed context is taken only when a context is already held.
        if (this.themeResId != 0) {
            this.context = new ContextThemeWrapper(context, this.themeResId);
            this.inflater = LayoutInflater.from(this.context);
        } else if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.context);
            }
        }
        this.menu = menu;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public ResultListener createMenuView(ViewGroup root) {
        if (this.adapter == null) {
            this.adapter = new MenuAdapter();
        }
        // Returns null instead of a view when there are no rows to show.
        if (this.adapter.isEmpty()) {
            return null;
        }
        // Inflated only once. Later calls return the same view, still wired to this adapter and
        // click listener.
        if (this.listMenuView == null) {
            this.listMenuView = (ListMenuView) this.inflater.inflate(ResourceIds.layout.abc_expanded_menu_layout, root, false);
            this.listMenuView.setAdapter(this.adapter);
            this.listMenuView.setOnItemClickListener(this);
        }
        return this.listMenuView;
    }

    public ListAdapter getAdapter() {
        if (this.adapter == null) {
            this.adapter = new MenuAdapter();
        }
        return this.adapter;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(MenuCallback cb) {
        this.callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // A submenu without visible items is not shown, and the callback is not told about it.
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        // Shows the submenu in a dialog before telling the callback that it opened.
        new ListMenuDialogHelper(subMenu).show(null);
        if (this.callback != null) {
            this.callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter translates the row position, which accounts for the offset and the hidden
        // item. The flags argument is 0.
        this.menu.performItem(this.adapter.getItem(position), 0);
    }
}
