/*
 * Dialog click handler that passes the context and its own package name to AppUtils.openPlayStore,
 * clears UpdateChecker.enabled, then calls the prompt listener's onConfirm if one is set.
 */
package game;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable owner;

    ConfirmClickListener(UpdateDialogRunnable r) {
        owner = r;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {

        AppUtils.openPlayStore(owner.owner.context, owner.owner.context.getPackageName());

        UpdateChecker.enabled = false;

        if (owner.owner.promptListener != null)
            owner.owner.promptListener.onConfirm();
    }
}
