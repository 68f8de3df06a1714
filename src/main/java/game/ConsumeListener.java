/*
 * Reports a failed consume to BillingManager as the result's text; a success does nothing.
 */
package game;

/**
 * Hears how consuming a purchase ended; only a failure is passed on.
 */
public final class ConsumeListener {
	private final InAppBilling billing;

	ConsumeListener(InAppBilling billing) {
		this.billing = billing;
	}

	public final void onResult(Purchase purchase, IabResult result) {
		if (result.isFailure())
			BillingManager.reportError(result.toString());
	}
}
