package game;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final Runnable_UpdateDialog owner;

    ConfirmClickListener(Runnable_UpdateDialog r) {
        owner = r;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {

        // Opens the store first, then disables UpdateChecker, then runs the onConfirm callback if
        // one is set.
        AppUtils.openPlayStore(owner.owner.context, owner.owner.updateInfo);

        UpdateChecker.enabled = false;

        if (owner.owner.updateState != null)
            owner.owner.updateState.onConfirm();
    }
}
