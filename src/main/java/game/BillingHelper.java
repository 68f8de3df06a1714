/*
 * Turns store billing response codes into readable text. Codes outside the table, such as -1 or 9,
 * read "Unknown".
 */
package game;

final class BillingHelper {
	private static final String[] RESPONSES = { "OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
			"Developer Error", "Error", "Item Already Owned", "Item not owned" };

	// Describes a store response code, e.g. "1:User Canceled".
	static String describeResponse(int code) {
		return code + ":" + (code >= 0 && code < RESPONSES.length ? RESPONSES[code] : "Unknown");
	}
}
