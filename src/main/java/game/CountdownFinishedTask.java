/*
 * Restores the Later button when a countdown ends. run changes an Android view, so it must run on
 * the UI thread.
 */
package game;

import android.widget.Button;

/**
 * Ends the countdown: the "Later" button gets its text back and can be pressed.
 */
final class CountdownFinishedTask implements Runnable {

	final CountdownRunnable task;
	private final Button button;

	CountdownFinishedTask(final CountdownRunnable task, final Button button) {
		this.task = task;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setText("Later");
		button.setEnabled(true);
	}

}
