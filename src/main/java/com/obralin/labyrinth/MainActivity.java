/*
 * Runs the labyrinth game as a libGDX AndroidApplication and acts as its platform side: dialogs,
 * analytics, ad callbacks, rewards and purchases. onCreate shows a splash activity over the game,
 * builds GameApp with the level databases and this activity in several callback roles, then sets
 * up the receivers, the reward offer text and billing for five SKUs. Delivered SKU strings come
 * back through onMessages, which credits platinum bars stored under "platinumstore"/"pbar" in
 * GamePrefs. The lifecycle methods pair the Flurry sessions, ReceiverHelper start and stop, and a
 * weekly reminder that is cancelled while the game runs and scheduled on destroy.
 */
package com.obralin.labyrinth;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import game.AdDisplayer;
import game.AdInfo;
import game.DialogProvider;
import game.PlatformController;
import game.Analytics;
import game.InputListener;
import game.ConfirmListener;
import game.ChallengeLevelDb;
import game.CodeSubmitter;
import game.GamePrefs;
import game.GameApp;
import game.LevelDatabase;
import game.PurchasePayload;
import game.LevelSharer;
import game.MessageListener;
import game.MyLevelsDb;
import game.NewLevelsDb;
import game.Product;
import game.ReceiverHelper;
import game.ReminderScheduler;
import game.RewardTextSource;
import game.ShareLevelDatabase;
import game.PurchaseRequester;
import game.BillingManager;

public class MainActivity extends AndroidApplication implements DialogProvider,
		Analytics, AdDisplayer, MessageListener, PurchaseRequester {
	private PlatformController analyticsTracker;
	private PurchasePayload pendingPayload;
	private RewardTextSource offerConfig;
	private View gameView;
	/**
	 * Static so that the static startReceiver can register without an instance; it holds the most
	 * recently created MainActivity.
	 */
	private static Context appContext;
	@Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash activity starts before the game view exists and sits on top of it; when it
        // finishes, the user lands back here.
        startActivity(new Intent(this, SplashActivity.class));
        cancelNotifications();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        appContext = this;
        analyticsTracker = new PlatformController(this);
        // This activity is passed three times and fills several of GameApp's callback interfaces.
        // The returned view is kept so that UI work can be posted to it.
        gameView = initializeForView(new GameApp(analyticsTracker,new LevelDatabase(this),new MyLevelsDb(this), new ChallengeLevelDb(this),new ShareLevelDatabase(this),this,new CodeSubmitter(this),new LevelSharer(this),this,new NewLevelsDb(this),this), config);
        gameView.setKeepScreenOn(true);
        setContentView(gameView);
        ReceiverHelper.setup(this);
        // RewardTextSource gets three pipe-delimited text blocks and two ints. ReceiverHelper.init
        // then receives it together with a translucent full-screen theme.
        offerConfig = new RewardTextSource(1,
                "20|30|Get 20 Bars Free|Get 50 Bars Free|Download Now & get 20 Bars Free.| & get 30 Bars Free.|Thank You for downloading <br>APP_NAME." +
                        "<br>You are rewarded 20 FREE Bars.|Thank You for downloading <br>APP_NAME and completing the action." +
                        "<br>You are rewarded 50 FREE Bars.",
                "10|20|Get 10 Bars Free|Get 30 Bars Free|Download Now & get 10 Bars Free.| & get 20 Bars Free." +
                        "|Thank You for downloading <br>APP_NAME.<br>You are rewarded 10 FREE Bars.|Thank You for downloading <br>APP_NAME and completing the action.<br>You are rewarded 30 FREE Bars.",
                "5|5|Get 5 Bars Free|Get 5 Bars Free|Download Now & get 5 Bars Free.| & get 10 Bars Free.|Thank " +
                        "You for downloading <br>APP_NAME.<br>You are rewarded 5 FREE Bars.|Thank You for " +
                        "downloading <br>APP_NAME and completing the action.<br>You are rewarded 10 FREE Bars." , 3, 7);
        ReceiverHelper.init(this, this, offerConfig, false, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        ArrayList<Product> list = new ArrayList<Product>();
        // These five SKU strings are the same ones grantBars matches when it credits bars.
        list.add(new Product(2,"laby123"));
        list.add(new Product(2,"laby456"));
        list.add(new Product(2,"laby678"));
        list.add(new Product(2,"laby900"));
        list.add(new Product(2,"labybonus"));
        BillingManager.getInstance().initBillingForSkus(this,this,this.getResources().getString(R.string.base64id),list);
        startReceiver();
    }
	
	public static void startReceiver() {
		ReceiverHelper.register(appContext);
	}


    private void cancelNotifications() {
        NotificationManager notifications = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing, so all three are cleared every time
        // the game opens.
        notifications.cancel(111);
        notifications.cancel(222);
        notifications.cancel(333);
    }

    @Override
    protected void onStart() {
        // The Flurry session opened here is closed in onDestroy, and ReceiverHelper.start runs
        // only after super.onStart.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
        super.onStart();
        ReceiverHelper.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReceiverHelper.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReceiverHelper.pause();
    }

    @Override
    protected void onResume() {
        // The check is cancelled on every resume and scheduled again only in onDestroy, so it is
        // pending only between a destroy and the next resume.
        new ReminderScheduler(this).cancelWeeklyCheck();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        FlurryAgent.onEndSession(this);
        new ReminderScheduler(this).scheduleWeeklyCheck();
        super.onDestroy();
        // Receiver and billing teardown run after super.onDestroy, once the game view is already
        // torn down.
        ReceiverHelper.release();
        BillingManager.dispose();
    }

    @Override
    public void showConfirmDialog (final ConfirmListener callback, final String title, final String desc, final String ok, final String cancel) {
        // post runs the Runnable on the UI thread, so the game's render thread can ask for a
        // dialog.
        gameView.post(new Runnable() {
            @Override
            public void run () {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setMessage(desc)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog, int which) {
                                // The callback runs before the dialog is dismissed.
                                callback.onConfirm();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog, int which) {
                                callback.onCancel();
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void showInputDialog (final InputListener callback, final boolean textInput, final String textHint, final String title, final String desc, final String ok,
                                   final String cancel) {
        gameView.post(new Runnable() {
            @Override
            public void run () {
                AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
                b.setMessage(desc);
                final EditText text = new EditText(MainActivity.this);
                // Input is capped at 10 characters on a single line, and textInput picks a text
                // keyboard or a numeric one.
                InputFilter filter = new InputFilter.LengthFilter(10);
                text.setSingleLine(true);
                text.setFilters(new InputFilter[] {filter});
                text.setHint(textHint);
                if (textInput)
                    text.setInputType(InputType.TYPE_CLASS_TEXT);
                else
                    text.setInputType(InputType.TYPE_CLASS_NUMBER);
                b.setView(text);
                b.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface a, int v) {
                        // Leading and trailing spaces are trimmed. An empty field yields "", which
                        // still reaches onMessage and then onAction, in that order.
                        String value = text.getText().toString().trim();
                        callback.onMessage(value);
                        callback.onAction();
                        a.dismiss();
                    }
                });
                b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface a, int v) {
                        callback.onCancel();
                        a.dismiss();
                    }
                });
                // Not cancelable, so Back or an outside tap cannot close the dialog without one of
                // the two callbacks running.
                b.setCancelable(false);
                b.create();
                b.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (BillingManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean isConnected () {
        return true;
    }

    @Override
    public boolean isEnabled () {
        return true;
    }

    @Override
    public void onAdsHidden () {
    }

    @Override
    public void onAdsShown () {
    }

    // The game has started: an interstitial ad opens over it.
    @Override
    public void start () {
        flush();
    }

    // A break in play: an interstitial ad opens over the game.
    @Override
    public void flush () {
        startActivity(new Intent(this, AdInterstitialActivity.class));
    }

    @Override
    public void logEvent (String category, String action, String label) {
        analyticsTracker.reportEvent(category, action, label);
    }

    @Override
    public boolean isAdLoaded () {
        return true;
    }

    @Override
    public boolean isAdShowing () {
        return false;
    }

    // Adds the given amounts to the stored platinum bar count
    @Override
    public void grantRewards (String[] ids) {
        // Each id is parsed as an integer and the sum is written once. With 100 stored and ids
        // {"20", "30"}, the count becomes 150. A non-numeric id throws NumberFormatException
        // before the write, so nothing is credited.
        final int bars = GamePrefs.getInt("platinumstore", "pbar");
        int amount = 0;
        for (String id : ids)
            amount += Integer.parseInt(id);
        GamePrefs.putInt("platinumstore", bars + amount, "pbar");
    }

    @Override
    public void showAd (AdInfo info) {
        // Reports a click event with the ad's app name as the label.
        analyticsTracker.reportEvent("ADsCLICKED", "click", info.getAppName());
    }

    @Override
    public void requestAd () {
    }

    @Override
    public void dismissAd () {
    }

    @Override
    public void onAdClosed (AdInfo file) {
        analyticsTracker.reportEvent("ADsSHOW", "show", file.getAppName());
    }

    @Override
    public void onAdOpened (AdInfo file) {
        analyticsTracker.reportEvent("ADsDOWNLOAD", "downloaded", file.getAppName());
    }

    @Override
    public void onMessages (String[] messages, boolean success) {
        // An empty array returns without logging. Otherwise each message is credited in turn, and
        // one "success" event is logged for the whole batch.
        if (!(messages.length >= 1))
            return;
        for(String message : messages) {
            grantBars(message);
        }
        analyticsTracker.reportEvent("success");
    }

    @Override
    public void onMessage (String message) {

    }

    @Override
    public void requestPurchase (String sku, PurchasePayload payload) {
        // The payload is kept on the activity while the billing flow runs, with this activity as
        // both its context and its listener.
        pendingPayload = payload;
        BillingManager.getInstance().purchaseInApp(
                MainActivity.this,
                MainActivity.this,
                sku);
    }

    @Override
    public void showAdWithImages (String[] images, AdInfo info, boolean random) {
    }

    /**
     * Matches the SKU case-insensitively and adds a fixed amount: laby123 30, laby456 100, laby678
     * 250, laby900 1000, labybonus 5000. With 40 stored, "LABY456" makes it 140. Unknown strings
     * leave the count unchanged.
     */
    protected void grantBars(String message) {
        final int bars = GamePrefs.getInt("platinumstore", "pbar");
        if(message.equalsIgnoreCase("laby123")) {
            GamePrefs.putInt("platinumstore", bars+30, "pbar");
        } else if(message.equalsIgnoreCase("laby456")) {
            GamePrefs.putInt("platinumstore",bars+100,"pbar");
        } else if(message.equalsIgnoreCase("laby678")) {
            GamePrefs.putInt("platinumstore",bars+250,"pbar");
        } else if(message.equalsIgnoreCase("laby900")) {
            GamePrefs.putInt("platinumstore",bars+1000,"pbar");
        } else if(message.equalsIgnoreCase("labybonus")) {
            GamePrefs.putInt("platinumstore",bars+5000,"pbar");
        }
    }
}
