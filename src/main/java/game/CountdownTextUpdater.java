/*
 * Shows the seconds left, five minus the ticks counted so far: after two ticks the button reads 3.
 */
package game;

import android.widget.Button;

final class CountdownTextUpdater implements Runnable {

	final CountdownRunnable task;
	private final Button button;

	CountdownTextUpdater(final CountdownRunnable task, final Button button) {
		this.task = task;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setText(String.valueOf(5 - task.elapsed));
	}

}
