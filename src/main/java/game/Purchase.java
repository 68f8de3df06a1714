/*
 * Immutable holder for one store purchase; PurchaseFinishedListener reads its SKU for reporting
 * and passes the whole object to consume.
 */
package game;

/**
 * One purchase: its type ("inapp"), its SKU, and the store's token for it.
 */
public final class Purchase {
	final String type;
	final String sku;
	private final String token;

	public Purchase(String type, String sku, String token) {
		this.type = type;
		this.sku = sku;
		this.token = token;
	}

	public final String getSku() {
		return sku;
	}

	public final String getToken() {
		return token;
	}
}
