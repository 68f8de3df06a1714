/*
 * Implemented by PurchaseFinishedListener, which checks the IabResult before reading the purchase.
 */
package game;

/**
 * Called with the result of a purchase flow together with the purchase.
 */
public interface PurchaseListener {

    void onResult(IabResult result, Purchase purchase);
}
