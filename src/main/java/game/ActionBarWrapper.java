/*
 * Adapts an Activity's platform ActionBar to the ActionBarBase type, with each override forwarding
 * straight to the bar fetched once at construction. The two-argument constructor passes true, so
 * the home button is switched on whenever the bar already shows home-as-up.
 */
package game;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ActionBarWrapper extends ActionBarBase {

    final Activity activity;

    final ActionBar actionBar;

    final ActionBarBase.Marker callback;

    private ArrayList<WeakReference<Object>> listeners = new ArrayList<>();

    ActionBarWrapper(Activity activity, ActionBarBase.Marker marker, boolean z) {
        this.activity = activity;
        this.callback = marker;
        // This must be assigned before the check below, because getDisplayOptions reads from this
        // bar.
        this.actionBar = activity.getActionBar();
        // The home button is enabled only when z is true and that option is already set.
        if (z && (getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            setHomeButtonEnabled(true);
        }
    }

    public ActionBarWrapper(Activity activity, ActionBarBase.Marker marker) {
        this(activity, marker, true);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean z) {
        this.actionBar.setDisplayHomeAsUpEnabled(z);
    }

    @Override
    public int getDisplayOptions() {
        return this.actionBar.getDisplayOptions();
    }

    @Override
    public Context getContext() {
        // Returns the bar's themed context rather than the activity.
        return this.actionBar.getThemedContext();
    }

    @Override
    public void setHomeButtonEnabled(boolean z) {
        this.actionBar.setHomeButtonEnabled(z);
    }
}
