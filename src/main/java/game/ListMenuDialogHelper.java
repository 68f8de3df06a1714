/*
 * Shows a MenuBuilder's items as a list in an AlertDialog and keeps the dialog and the menu
 * closing together. show builds a ListMenuPresenter, registers it with the menu and uses its
 * adapter for the list, and clicks on rows go back to the menu as item actions. Dismissing the
 * dialog tells the presenter the menu closed. A close of this menu or of all menus dismisses the
 * dialog, and close and sub-menu events go on to an optional parent callback. show must run before
 * onKey, onClick or onDismiss, since they use the dialog and presenter it creates.
 */
package game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ListMenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, MenuPresenter.MenuCallback {
	// may be null
	ListMenuPresenter menuAdapter;
	private MenuBuilder menu;
	private AlertDialog dialog;
	/**
	 * Receives forwarded close and sub-menu events; every use checks it for null first.
	 */
	private MenuPresenter.MenuCallback parentCallback;

	public ListMenuDialogHelper(MenuBuilder aMenu) {
		menu = aMenu;
	}

	public void show(IBinder windowToken) {
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(menu.getContext());
		menuAdapter = new ListMenuPresenter(AppResources.layout.abc_list_menu_item_layout,
				AppResources.style.Theme_AppCompat_CompactMenu_Dialog);
		menuAdapter.setCallback(this);
		menu.addMenuPresenter(menuAdapter);
		adBuilder.setAdapter(menuAdapter.getAdapter(), this);
		View headerView = menu.getHeaderView();

		if (headerView != null) {
			adBuilder.setCustomTitle(headerView);
		} else {
			adBuilder.setIcon(menu.getHeaderIcon()).setTitle(menu.getHeaderTitle());
		}
		adBuilder.setOnKeyListener(this);
		dialog = adBuilder.create();
		dialog.setOnDismissListener(this);
		// The window is typed as a dialog attached to another window, and uses the given token; a
		// null token leaves the window's default token in place.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

		if (windowToken != null) {
			lp.token = windowToken;
		}

		lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		dialog.show();
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		// Menu and Back are tracked from their first down press. Only a matching, uncanceled up
		// that the decor view's dispatcher tracked closes the menu and the dialog, so a repeat or
		// a stray up cannot close it.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
				Window win = dialog.getWindow();
				if (win != null) {
					View decor = win.getDecorView();
					if (decor != null) {
						KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
						if (ds != null) {
							ds.startTracking(keyEvent, this);
							return true;
						}
					}
				}
			} else if (keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
				Window win = dialog.getWindow();
				if (win != null) {
					View decor = win.getDecorView();
					if (decor != null) {
						KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
						if (ds != null && ds.isTracking(keyEvent)) {
							menu.close(true);
							dialogInterface.dismiss();
							return true;
						}
					}
				}
			}
		}

		// Any other key, or a Menu or Back press that could not be tracked, is tried as a menu
		// shortcut.
		return menu.performShortcut(keyCode, keyEvent, 0);
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Tells the presenter the menu closed, with allMenusAreClosing set to true.
		menuAdapter.onCloseMenu(menu, true);
	}

	@Override
	public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
		// A close of some other menu leaves the dialog open but is still forwarded to the parent.
		if (allMenusAreClosing || menu == this.menu) {
			dismiss();
		}

		if (parentCallback != null) {
			parentCallback.onCloseMenu(menu, allMenusAreClosing);
		}
	}

	@Override
	public boolean onOpenSubMenu(MenuBuilder subMenu) {
		// Without a parent callback, sub-menus are reported as not handled.
		return parentCallback != null ? parentCallback.onOpenSubMenu(subMenu) : false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row's position in the presenter's adapter, so the item at that
		// position is run.
		menu.performItemAction((MenuItemImpl) menuAdapter.getAdapter().getItem(which), 0);
	}
}
