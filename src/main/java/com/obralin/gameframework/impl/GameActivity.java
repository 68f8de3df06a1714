/*
 * Hosts a full-screen game on one GameSurfaceView and forwards lifecycle, Back and touch events to
 * a ScreenHandler. The view, view helper, sound manager and controller sit in static fields, so
 * they outlive a recreated activity. onCreate builds each of them only while it is still null,
 * detaches the kept view from its old parent and points the controller at the new instance.
 * onResume and onPause call the view and the controller in opposite orders, so the controller is
 * paused before the view and resumed after it. Flurry sessions open in onStart and close in
 * onDestroy under the same platform check.
 */
package com.obralin.gameframework.impl;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import game.AppLog;
import game.AppResources;
import game.PlatformUtils;
import game.GameHost;
import game.GameSurfaceView;
import game.TouchEventsProvider;
import game.ScreenHandler;
import game.ScreenScaler;
import game.SoundManager;
import game.ViewHelper;

public abstract class GameActivity extends FragmentActivity implements GameHost {
    protected GameActivity activity;
    public static int viewId = 0x11111;
    protected static ScreenHandler gameController;
    public static TouchEventsProvider platformBridge;
    protected static GestureDetector gestureDetector;
    protected static SoundManager soundManager;
    public static ViewHelper viewHelper;
    static GameSurfaceView gameView;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformUtils.initialize();
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        new ScreenScaler(this);
        getApplication().setTheme(AppResources.Styles.AppBaseTheme);
        WindowManager.LayoutParams winParamis = getWindow().getAttributes();
        winParamis.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        winParamis.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(winParamis);
        DisplayMetrics displayMetrix = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrix);
        if (gameView == null) {
            gameView = new GameSurfaceView(this);
        }
        if (viewHelper == null) {
            viewHelper = new ViewHelper(this);
        }
        if (soundManager == null) {
            soundManager = new SoundManager(this);
        }
        activity = this;
        // A view may have only one parent, so a view kept from an earlier activity must be
        // detached first, or setContentView throws IllegalStateException.
        if (gameView.getParent() != null) {
            ((ViewGroup) gameView.getParent()).removeAllViews();
        }
        setContentView(gameView);
        if (gameController == null) {
            gameController = createGameController();
        } else {
            // A reused controller keeps its state but must point at the live activity instead of
            // the destroyed one.
            gameController.activity = this;
        }
        gameView.setId(viewId);
    }

    @Override
    protected void onStart() {
        AppLog.info("Game Activity : on start Called");
        // The same condition guards onEndSession in onDestroy, so every session that is started is
        // also ended.
        if (PlatformUtils.notBlackBerry && !PlatformUtils.emulator) {
            FlurryAgent.onStartSession(
                    GameActivity.this,
                    PlatformUtils.getMetaData(GameActivity.this, getResources()
                            .getString(
                                    AppResources.Strings.com_flurry_product_api_key)));
        }
        super.onStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        AppLog.info("Game Activity : on resume Called");
        gameView.resume();
        gameController.onResume();
    }

    @Override
    protected final void onPause() {
        AppLog.info("Game Activity : on pause Called");
        gameController.onPause();
        gameView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        AppLog.info("Game Activity : on back Pressed Called");
        gameController.onBackPressed();
    }

    @Override
    public void finish() {
        AppLog.info("Game Activity : finish Called");
        gameController.onHide();
        super.finish();
    }

    @Override
    protected void onStop() {
        AppLog.info("Game Activity : on Stop Called");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppLog.info("Game Activity : on destroy Called");
        if (PlatformUtils.notBlackBerry && !PlatformUtils.emulator) {
            FlurryAgent.onEndSession(GameActivity.this);
        }
        gameController.onShow();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // gestureDetector is never assigned in this class; while it is null, touches get the
        // default Activity handling.
        return (gestureDetector != null) ? gestureDetector
                .onTouchEvent(event) : super.onTouchEvent(event);
    }

    public TouchEventsProvider getPlatformBridge() {
        return platformBridge;
    }

    public ScreenHandler getGameController() {
        return gameController;
    }
}
