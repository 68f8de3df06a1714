/*
 * Keeps the action bar marked unavailable while an action mode is active. Callbacks passed through
 * wrapCallback record the mode when creation succeeds and clear it when the mode is destroyed,
 * notifying the base class at each point. The constructor also registers this delegate with the
 * root overlay view as its action-mode listener for children.
 */
package game;

import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Delegate that tracks the action mode started through its wrapped callbacks and reports the
 * action bar as unavailable while one is active.
 */
class ActionModeActionBarDelegate extends BaseActionBarDelegate implements ActionBarOverlay.ActionModeChildListener {

    final ActionBarOverlay overlay;

    /**
     * If the activity has no view with the action_bar_root id, no overlay listener is registered
     * and overlay stays null.
     */
    public ActionModeActionBarDelegate(ActionBarActivity activity, ActionBarBase.Marker upMarker) {
        super(activity, upMarker);
        overlay = (ActionBarOverlay) activity.findViewById(ResourceIds.ActionBarIds.action_bar_root);
        if(overlay!=null){
            overlay.setActionModeForChildListener(this);
        }
    }

    @Override
    public ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        return new ActionModeCallbackWrapper(callback);
    }

    /**
     * Returns false while a mode recorded by a wrapper is active, whatever the base class answers.
     */
    @Override boolean isActionBarAvailable() {
        return mActionMode == null && super.isActionBarAvailable();
    }

    private ActionMode mActionMode;

    class ActionModeCallbackWrapper implements ActionMode.Callback {

        private final ActionMode.Callback wrapped;

        ActionModeCallbackWrapper(ActionMode.Callback callback) {
            wrapped = callback;
        }

        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean result = wrapped.onCreateActionMode(mode, menu);
            // Only a mode that the wrapped callback agreed to create is recorded. A false result
            // leaves mActionMode unchanged.
            if (result) {
                mActionMode = mode;
                ActionModeActionBarDelegate.this.onActionModeStarted();
            }
            return result;
        }

        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return wrapped.onPrepareActionMode(mode, menu);

        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return wrapped.onActionItemClicked(mode, item);
        }

        @Override public void onDestroyActionMode(ActionMode mode) {
            wrapped.onDestroyActionMode(mode);
            // Runs before mActionMode is cleared, so isActionBarAvailable still returns false
            // while onActionModeFinished runs.
            ActionModeActionBarDelegate.this.onActionModeFinished();

            mActionMode = null;
        }
    }
}
