/*
 * Wraps a view in a FrameLayout: the wrapper inherits the view's layout params, the view is set to
 * fill it, and saved instance state is limited to the wrapper itself.
 */
package game;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class FrameWrapper extends FrameLayout {

    static ViewGroup wrap(final View view) {
        FrameWrapper wrapper = new FrameWrapper(view.getContext());
        // The params are read before they are replaced below, so the wrapper takes the place the
        // view had in its parent's layout.
        final ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params != null)
            wrapper.setLayoutParams(params);

        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        wrapper.addView(view);
        return wrapper;
    }

    public FrameWrapper(final Context context) {
        super(context);
    }

    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // Freezing only itself keeps the child views out of the state container, so their state is
        // neither saved nor restored through this wrapper.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
