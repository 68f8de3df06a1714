/*
 * Callback that receives the result when billing set-up ends.
 */
package game;

public abstract interface BillingSetupListener {
    /**
     * Receives the IabResult once the billing set-up has finished.
     */
    abstract void onSetupFinished(IabResult result);
}
