/*
 * Activity plugin that only passes its activity and marker callback on to its parent.
 */
package game;

import android.app.Activity;

public class BannerView extends ActivityPlugin {
   public BannerView(final Activity activity, final ActionBarBase.Marker callback) {
        super(activity, callback);
    }

}//end class BannerView
