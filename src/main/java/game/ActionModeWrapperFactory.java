/*
 * Supplies the concrete action bar and action mode wrapper that ActionModeWrapperBase asks for,
 * building each from the activity the base class holds.
 */
package game;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;

class ActionModeWrapperFactory extends ActionModeWrapperBase {

	ActionModeWrapperFactory(final ActionBarActivity activity) {
		super(activity);
	}

	@Override
	public ActionBarBase createActionBar() {
		return new ActivityPlugin(this.activity, this.activity);
	}

	@Override
	ActionModeWrapper createActionModeWrapper(final Context context, final ActionMode actionMode) {
		return new ActionModeWrapperImpl(context, actionMode);
	}
}
