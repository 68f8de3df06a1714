/*
 * Runnable that shows a short toast with the captured context and message, for posting onto the UI
 * thread.
 */
package game;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final Context con;
	private final String msg;

	ToastRunnable(Context con, String msg) {
		this.con = con;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
	}
}
