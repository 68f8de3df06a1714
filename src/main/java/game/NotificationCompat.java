/*
 * Builder only forwards its Context to Notification.Builder and adds nothing of its own.
 */
package game;

import android.app.Notification;
import android.content.Context;

/**
 * The notification builder the receivers and AppUtils post their notifications with.
 */
public class NotificationCompat {
	public static class Builder extends Notification.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
