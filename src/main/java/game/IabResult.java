/*
 * Holds a billing response code and a readable message, built once in the constructor from the
 * caller's text and BillingHelper's description of the code.
 */
package game;

/**
 * Represents the result of an in-app billing operation. A result is composed
 * of a response code (an integer) and possibly a message (String).
 * You can inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public final class IabResult {
	/**
	 * Constructor. Takes a numeric response code and a message that makes sense.
	 *
	 * @param response The response code.
	 * @param message A message describing the result, to provide more information. can be null.
	 */
	public IabResult(int response, String message) {
		code = response;
		// A blank or whitespace-only message falls back to the described code alone, so the result
		// never shows an empty message before the code.
		if (message != null && message.trim().length() != 0) {
			// With message "Item owned" and code 7, the stored text is "Item owned (response: ",
			// then the description of 7, then ")".
			this.message = new StringBuilder(String.valueOf(message)).append(" (response: ").append(BillingHelper.describeResponse(response)).append(")").toString();
		} else {
			this.message = BillingHelper.describeResponse(response);
		}
	}

	/** Returns whether the result is success or not. */
	public final boolean isSuccess() {
		// Only a response code of zero counts as success; every other value, negative ones
		// included, is a failure.
		return code == 0;
	}

	/** Returns whether the result is a failure or not. */
	public final boolean isFailure() {
		return !isSuccess();
	}

	@java.lang.Override
	public final String toString() {
		return "IabResult: " + this.message;
	}

	/**
	 * Package-visible and mutable; isSuccess reads code directly, so a later change to it changes
	 * the result.
	 */
	int code;
	String message;
}
