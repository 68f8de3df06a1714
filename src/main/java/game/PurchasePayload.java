package game;

/**
 * What the game hands on with a purchase request; the platform keeps it while the purchase runs.
 */
public interface PurchasePayload {
}
