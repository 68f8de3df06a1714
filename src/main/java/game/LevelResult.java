package game;

/**
 * One purchase: its type ("inapp") as key, its SKU as value, and the store's token for it.
 */
public final class LevelResult {
	final String key;
	final String value;
	private final String token;

	public LevelResult(String type, String sku, String token) {
		this.key = type;
		this.value = sku;
		this.token = token;
	}

	public final String getSku() {
		return value;
	}

	public final String getToken() {
		return token;
	}
}
