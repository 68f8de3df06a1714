/*
 * Dialog click handler that clears the static UpdateChecker.enabled flag, then calls onCancel on
 * the prompt listener if one is set.
 */
package game;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable owner;

    CancelClickListener(UpdateDialogRunnable r) {
        owner = r;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        UpdateChecker.enabled = false;

        if (owner.owner.promptListener != null)
            owner.owner.promptListener.onCancel();
    }
}
