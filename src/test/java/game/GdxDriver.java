/*
 * Runs libGDX's Android backend inside Robolectric without a real GPU. A proxy GL10 answers every
 * call, the surface is created at 480x800, and each frame draws once and then drains the Android
 * main looper, so work posted either way between the game and Android gets done. Touches, the back
 * key and accelerometer readings are injected as Android events into the backend's view and sensor
 * manager. start must run before the activity exists, because the accelerometer has to be
 * registered before the backend looks for it.
 */
package game;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Drives libGDX's Android backend under Robolectric: surface, frames, touches and tilt. */
public class GdxDriver {
	/**
	 * Answers glGetString with a version string, int calls with 0, boolean calls with false and
	 * everything else with null, which is enough for the backend to start and draw.
	 */
	public static final GL10 GL = (GL10)Proxy.newProxyInstance(GdxDriver.class.getClassLoader(), new Class<?>[] {GL10.class},
		(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0"
			: method.getReturnType() == int.class ? (Object)0 : method.getReturnType() == boolean.class ? (Object)false : null);

	public final AndroidApplication app;
	private final AndroidGraphics graphics;

	/** Starts the activity on a device with an accelerometer and playable sounds. */
	public static GdxDriver start (Class<? extends AndroidApplication> type) {
		// Every media source reports a 100 ms duration with no preparation delay, so sounds and
		// music can load and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		addAccelerometer(RuntimeEnvironment.getApplication());
		return new GdxDriver(Robolectric.buildActivity(type).setup().get());
	}

	/** The game's current screen. */
	public Object screen () {
		return ((com.badlogic.gdx.Game)app.getApplicationListener()).getScreen();
	}

	public GdxDriver (AndroidApplication app) {
		this.app = app;
		graphics = (AndroidGraphics)app.getGraphics();
		// Surface creation and sizing must come before the first frame; the 480x800 size is the
		// screen every tap coordinate assumes.
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 480, 800);
	}

	/** Runs n frames of the game, each 1/60 s apart, and the Android work they post. */
	public void frames (int n) {
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(5); // real time for libGDX's loader threads
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Draws one frame on the test thread, where the game's render loop runs.
			graphics.onDrawFrame(GL);
			// Drains work posted to the main thread, such as dialogs and toasts.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A tap at x, y in the 480x800 screen, y down. */
	public void tap (float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Frames between press and release let the game see them as separate events.
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A tap on the centre of a stage actor (the stage spans the 480x800 screen, y up). */
	public void tap (com.badlogic.gdx.scenes.scene2d.Actor actor) {
		com.badlogic.gdx.math.Vector2 centre = actor.localToStageCoordinates(
			new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Flips the stage's y-up coordinate to the screen's y-down coordinate.
		tap(centre.x, 800 - centre.y);
	}

	public void touch (int action, float x, float y) {
		View view = graphics.getView();
		long now = SystemClock.uptimeMillis();
		// A single-pointer event whose down and event times are the same moment; it is recycled
		// once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Back key to the game. */
	public void back () {
		// Both the press and the release are sent, and the game reacts in the two frames that
		// follow.
		graphics.getView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		graphics.getView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** Gives the device an accelerometer; call before the activity starts. */
	public static void addAccelerometer (android.content.Context context) {
		SensorManager manager = (SensorManager)context.getSystemService(android.content.Context.SENSOR_SERVICE);
		// Robolectric has no sensors by default.
		Shadows.shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Sets the accelerometer to the given values. */
	public void tilt (float x, float y, float z) {
		SensorManager manager = (SensorManager)app.getSystemService(android.content.Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = Shadows.shadowOf(manager);
		// The sensor must already exist, so addAccelerometer has to run before the activity
		// starts.
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The event goes straight to the listeners registered with the sensor manager, and the
		// game reads it on later frames.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
			.setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}
}
