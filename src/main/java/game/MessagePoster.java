/*
 * A Runnable that carries a billing manager, a message and a success flag; run reads the manager's
 * listener at the moment it runs.
 */
package game;

/**
 * Hands a billing message to the listener on the main thread: the comma-separated SKUs of a
 * success go to onMessages, anything else to onMessage.
 */
final class MessagePoster implements Runnable {
	private final BillingManager manager;
	private final String message;
	private final boolean success;

	MessagePoster(BillingManager manager, String message, boolean success) {
		this.manager = manager;
		this.message = message;
		this.success = success;
	}

	@Override
	public final void run() {
		// String.split drops trailing empty parts, so "a,b," gives {"a", "b"} and "" gives {""}.
		if (success)
			manager.listener.onMessages(message.split(","), true);
		else
			manager.listener.onMessage(message);
	}
}
