// Stand-in for the ad SDK's entry point (package o): there is no ad network here, so
// initialising does nothing.
package o;

import android.content.Context;

public class AdSdk {

    public static void initialize(Context context, String appId) {
    }
}
