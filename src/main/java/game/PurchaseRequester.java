package game;

public interface PurchaseRequester {
    /**
     * Starts the purchase of the SKU; the LevelData is kept while the purchase runs.
     */
    void requestPurchase(String sku, LevelData data);
}
