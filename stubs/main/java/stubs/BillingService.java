/*
 * Static shared state: pay(sku) allows one purchase, answer() spends it and records a numbered
 * token, and consume() releases the owned purchase.
 */
package stubs;

import android.content.Intent;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the store's in-app billing service and its purchase screen, which the billing
 * helper o.IabHelper talks to. It answers unpaid: a purchase goes through only for a SKU that a
 * caller has first paid for with pay(sku). What is bought stays owned until it is consumed.
 */
public final class BillingService {
	// SKU -> purchase token of each owned purchase.
	public static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static final Set<String> paid = new HashSet<String>();
	private static int tokens;

	public static void pay(String sku) {
		paid.add(sku);
	}

	// Opens the purchase screen for sku.
	public static Intent buyIntent(String sku) {
		return new Intent("stubs.BillingService.BUY").putExtra("sku", sku);
	}

	// The purchase screen's answer: RESPONSE_CODE 0 with the SKU and token when paid, else 1 (cancelled).
	public static Intent answer(Intent buyIntent) {
		String sku = buyIntent.getStringExtra("sku");
		if (!paid.remove(sku))
			return new Intent().putExtra("RESPONSE_CODE", 1);
		String token = "token" + (++tokens);
		owned.put(sku, token);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("sku", sku).putExtra("token", token);
	}

	// 0 when the purchase was owned under this token and is now consumed, else 8 (not owned).
	public static int consume(String sku, String token) {
		return token.equals(owned.get(sku)) && owned.remove(sku) != null ? 0 : 8;
	}
}
