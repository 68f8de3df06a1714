/*
 * Long-click handler that sends a purchase report for its product, tagged "inhouse", through the
 * BillingManager reached via the dialog's owner. It then dismisses the given dialog.
 */
package game;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class PurchaseErrorLongClickListener implements View.OnLongClickListener {
	final PurchaseErrorDialog owner;
	private final Context context;
	private final String productId;
	private final AlertDialog dialog;

	PurchaseErrorLongClickListener(PurchaseErrorDialog owner, Context context, String productId, AlertDialog dialog) {
		super();
		this.owner = owner;
		this.context = context;
		this.productId = productId;
		this.dialog = dialog;
	}

	@Override
	public final boolean onLongClick(View view) {
		BillingManager.sendPurchaseReport(owner.owner, context, productId, "inhouse");
		dialog.dismiss();
		// Returning true consumes the long click, so no ordinary click handling follows it.
		return true;
	}
}
