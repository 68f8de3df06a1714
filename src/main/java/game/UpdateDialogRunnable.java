package game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Button;

final class UpdateDialogRunnable implements Runnable {
    final UpdateChecker owner;

    UpdateDialogRunnable(UpdateChecker updateChecker) {
        this.owner = updateChecker;
    }

    @Override
    public final void run() {
        // Shows the existing dialog again rather than building a second one.
        if (this.owner.dialog != null) {
            this.owner.dialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
        builder.setIcon(UpdateChecker.getIcon(this.owner));
        builder.setTitle("Update Notice");
        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml(this.owner.updateInfo.getUpdateMessage()));
        builder.setPositiveButton("Update", new ConfirmClickListener(this));
        builder.setNegativeButton("Later", new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        this.owner.dialog = dialog;
        dialog.show();
        UpdateChecker.enabled = true;
        // getButton returns the negative ("Later") button only once the dialog is
        // shown, so this must follow show(). It starts disabled with the text 5 and is passed to
        // CountdownRunnable on a new thread.
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setText(String.valueOf(5));
        negativeButton.setEnabled(false);
        new Thread(new CountdownRunnable(this, negativeButton)).start();
    }
}
