/*
 * Single entry point the game uses to start a store purchase.
 */
package game;

public interface PurchaseRequester {
    /**
     * Starts the purchase of the SKU; the payload is kept while the purchase runs.
     */
    void requestPurchase(String sku, PurchasePayload payload);
}
