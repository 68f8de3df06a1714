/*
 * Builds the action bar view for an activity: createView first ensures the sub-decor, then returns
 * a delegate built on that activity.
 */
package game;

import android.support.v7.app.ActionBarActivity;

class ActionBarViewBuilder extends ActionBarHelper {

    ActionBarViewBuilder(ActionBarActivity activity) {
        super(activity);
    }

    @Override
    public ActionBarBase createView() {
        ensureSubDecor();
        return new ActionModeActionBarDelegate(activity, activity);
    }
}
