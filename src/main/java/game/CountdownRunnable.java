/*
 * Blocks for five one-second ticks, posting each new remaining count and then a finishing task to
 * the button's UI queue.
 */
package game;

import android.widget.Button;

final class CountdownRunnable implements Runnable {

	int elapsed;
	final UpdateDialogRunnable owner;

	private final Button button;

	CountdownRunnable(final UpdateDialogRunnable owner, final Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public final void run() {
		while (elapsed < 5) {
			// An interrupt is ignored, so the count still advances and the loop still ends after
			// five ticks.
			try {
				Thread.sleep(1000L);
			} catch (final InterruptedException e) {
			}
			elapsed = elapsed + 1;
			button.post(new CountdownTextUpdater(this, button));
		}
		button.post(new CountdownFinishedTask(this, button));
	}
}
