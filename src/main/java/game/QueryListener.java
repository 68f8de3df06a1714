package game;

/**
 * Hears how consuming a purchase ended; only a failure is passed on.
 */
public final class QueryListener {
	private final InAppBilling billing;

	QueryListener(InAppBilling billing) {
		this.billing = billing;
	}

	public final void onResult(LevelResult purchase, IabResult result) {
		if (result.isFailure())
			BillingManager.reportError(result.toString());
	}
}
