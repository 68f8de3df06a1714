/*
 * Runnable that shows an alert telling the user a purchase could not be completed. The alert is
 * titled with the app name and uses the app icon. It then calls BillingManager.resetRequestTime
 * for its owner.
 */
package game;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

final class PurchaseErrorDialog implements Runnable {
	final BillingManager owner;
	private final Context context;
	private final String productId;

	PurchaseErrorDialog(BillingManager owner, Context context, String productId) {
		super();
		this.owner = owner;
		this.context = context;
		this.productId = productId;
	}

	@Override
	public final void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(AppUtils.getAppName(context));
		dialog.setIcon(context.getApplicationInfo().icon);
		dialog.setMessage("Purchase could not be completed at this time. Please try again later.");
		dialog.setPositiveButton("OK", null);
		AlertDialog alert = dialog.create();
		// The message view is looked up after show(), once the dialog's content exists, and its
		// text is then centered.
		alert.show();
		BillingManager.resetRequestTime(owner);
		((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
}
