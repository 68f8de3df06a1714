/*
 * A callback receiving a MenuBuilder result, with a nested holder for one MenuItemImpl and its
 * request code.
 */
package game;

public interface ResultListener {
    void onResult(MenuBuilder result);

    interface StateHolder {
        MenuItemImpl getItem();

        void setItem(MenuItemImpl item, int requestCode);

        boolean isEmpty();
    }
}
