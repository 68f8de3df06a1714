/*
 * Lets the game reach the host platform for logging, messages, sharing, store pages and reminders;
 * only isInstalled and isOnline return a result.
 */
package game;

/**
 * What the game asks of the platform. Calls come from the game's thread.
 */
public interface GameController {
	void logEvent(String category, String action, String label);

	void showMessage(String message);

	void shareText(String text);

	void postMessage(String text);

	void showHelp();

	void showGetMore();

	void showPro();

	void sendFeedback();

	void openStore();

	void promptRating();

	void markHelpShown();

	boolean isInstalled(String packageName);

	void selectPackage(String packageName);

	boolean isOnline();

	void showStatus(String message);

	/** Starts the ball refill countdown's reminder. */
	void start();

	/** After a daily challenge is cleared: schedules the notice for the next day's challenge. */
	void refresh();

	/** A new daily challenge has opened: its pending notice is dropped. */
	void rollOver();

	void pause();

	void onResume();
}
