/*
 * Static helper that reports whether a view is opaque by asking the view itself.
 */
package game;

import android.view.View;

class ViewUtils {

    public static boolean isOpaque(View view) {
        return view.isOpaque();
    }
}
