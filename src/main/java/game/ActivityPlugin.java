/*
 * Adapts an Activity to ActionBarWrapper, always passing false as the wrapper's third argument.
 */
package game;

import android.app.Activity;

public class ActivityPlugin extends ActionBarWrapper {

    public ActivityPlugin(Activity host, ActionBarBase.Marker owner) {
        super(host, owner, false);
    }
}
