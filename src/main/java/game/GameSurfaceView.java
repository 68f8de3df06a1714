/*
 * Runs a render loop on its own thread over a SurfaceView. Each pass updates a smoothed FPS value,
 * locks the canvas, lets the activity's game controller update, draw and finish the frame on it,
 * then posts it. resume starts the thread and pause stops it by clearing the running flag and
 * joining; the flag is volatile so the loop sees the change.
 */
package game;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obralin.gameframework.impl.GameActivity;

public class GameSurfaceView extends SurfaceView implements Runnable {

    protected Thread gameThread;
    protected SurfaceHolder holder;

    private volatile boolean running;

    private volatile Canvas canvas;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cached on the first frame and cleared on a configuration change, so the next frame reads it
     * again.
     */
    private Rect clipBounds;

    private long previousTime;
    private long currentTime;
    private float fps;
    private long frameDelay;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Supplies the game controller that is driven each frame.
     */
    protected GameActivity activity;

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GameSurfaceView(GameActivity activityx) {
        super(activityx);


        textPaint.setColor(Color.RED);

        textPaint.setTextSize(20);
        this.activity = activityx;
        holder = getHolder();

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        clipBounds = null;

    }

    @Override
    public void run() {

        // Both timestamps start equal, so the first updateFps sees zero elapsed time and skips the
        // average.
        currentTime = previousTime = System.nanoTime();

        while (running) {
            updateFps();
            renderFrame();

            try {
                update();
                if (frameDelay > 0) {

                    // Sleeps only for a positive frameDelay; otherwise passes run back to back.
                    Thread.sleep(frameDelay);
                }

            } catch (InterruptedException e) {
            }
            currentTime = System.nanoTime();

        }
    }


    public final void renderFrame() {

        // With no valid surface the frame is skipped without locking the canvas.
        if (!holder.getSurface().isValid()) {
            return;
        }

        canvas = holder.lockCanvas();
        // Publishes the locked canvas through the shared viewHelper so the controller's draw calls
        // reach it.
        GameActivity.viewHelper.canvas = canvas;
        activity.getGameController().update();
        activity.getGameController().draw();
        activity.getGameController().finishFrame();

        synchronized (this) {

            if (clipBounds == null) {
                clipBounds = new Rect();
                canvas.getClipBounds(clipBounds);
            }


             /*
             * Unlock canvas and render to the surface
			 */
            holder.unlockCanvasAndPost(canvas);

        }
    }

    private void update() {

    }

    private void updateFps() {
        long elapsed = currentTime - previousTime;
        if (elapsed > 0) {
            float instantFps = 1.0f / ((float) elapsed / 1000000000.0f);
            // An exponential moving average weighting the latest frame by 0.1: an elapsed
            // 20,000,000 ns gives 50 fps for that frame, moving fps from 0 to 5.
            fps = (fps * 0.9f) + (instantFps * 0.1f);
        }
        // Timing restarts here, so the next elapsed value covers render and sleep up to the next
        // currentTime.
        previousTime = System.nanoTime();
    }


    public void resume() {
        running = true;
        // Initialize gameThread

        gameThread = new Thread(this);
        gameThread.start();
    }


    public void pause() {
        running = false;
        // Retries join until it succeeds, so pause returns only after the loop has exited.
        while (true) {
            try {
                gameThread.join();
                break;
            } catch (InterruptedException e) {
                // Try to join the gameThread again
                AppLog.debug(e.getMessage());
            }
        }
    }

}
