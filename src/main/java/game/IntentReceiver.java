/*
 * Android broadcast receiver that forwards every received intent, with its context, to
 * ReceiverHelper.handle.
 */
package game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,Intent intent) {
    	ReceiverHelper.handle(context,intent);
    }

}
