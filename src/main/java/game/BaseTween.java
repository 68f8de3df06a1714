/*
 * Drives a tween's clock. update adds the frame time, waits out the delay, reads the start values
 * once, then counts whole iterations and passes the step and time to the subclass's update. Before
 * start() sets started, and after the tween finishes, update does nothing.
 */
package game;

/**
 * Timing shared by tweens: a delay, then one iteration of duration seconds, repeated (and played
 * backwards every other time with yoyo) as asked. The callback hears COMPLETE when the last
 * iteration ends.
 */
public abstract class BaseTween<T> {
	public static final int COMPLETE = 8;

	protected float duration;
	public boolean autoStart;
	public boolean autoRemove;
	private float delay;
	private float currentTime;
	/**
	 * Goes up by 2 per finished iteration, so step / 2 is the number of iterations done. An odd
	 * step passed to the subclass marks the end.
	 */
	private int step;
	private int repeatCount;
	private boolean yoyo;
	private boolean started;
	private boolean initialized;
	private boolean finished;
	private TweenCallback callback;

	protected void reset() {
		duration = delay = currentTime = 0;
		step = repeatCount = 0;
		yoyo = started = initialized = finished = false;
		callback = null;
		autoStart = autoRemove = true;
	}

	/** Resolves what the tween needs before it starts. */
	public T acquire() {
		return (T)this;
	}

	public void release() {
	}

	protected abstract void readStartValues();

	protected abstract void update(int newStep, int lastStep, boolean isIterationStep, float delta);

	protected abstract void applyStartValues();

	protected abstract void applyEndValues();

	public T start() {
		acquire();
		currentTime = 0;
		started = true;
		return (T)this;
	}

	public T start(TweenManager manager) {
		manager.add(this);
		return (T)this;
	}

	public T delay(float delay) {
		// Adds to any delay already set, unlike setDelay, which replaces it.
		this.delay += delay;
		return (T)this;
	}

	public T setDelay(float delay) {
		this.delay = delay;
		return (T)this;
	}

	/** Plays count more times (-1: forever); delay between iterations is not kept. */
	public T repeat(int count, float delay) {
		repeatCount = count;
		return (T)this;
	}

	public T repeatYoyo(int count, float delay) {
		yoyo = true;
		return repeat(count, delay);
	}

	public T setCallback(TweenCallback callback) {
		this.callback = callback;
		return (T)this;
	}

	public boolean isFinished() {
		return finished;
	}

	public float getCurrentTime() {
		return currentTime;
	}

	protected boolean isReversed(int step) {
		// With yoyo, steps 2, 6, 10 and so on play backwards, which is every second iteration.
		return yoyo && Math.abs(step % 4) == 2;
	}

	public void update(float delta) {
		if (!started || finished)
			return;
		float time = currentTime + delta;
		if (!initialized) {
			if (time < delay) {
				currentTime = time;
				return;
			}
			time -= delay;
			initialized = true;
			readStartValues();
		}
		while (time >= duration) {
			// A negative repeatCount never ends. With repeatCount 1 and duration 1, a time of 2.5
			// first moves step to 2, and then step / 2 = 1 ends the tween.
			if (repeatCount >= 0 && step / 2 >= repeatCount) {
				currentTime = duration;
				update(step + 1, step, false, delta);
				finished = true;
				if (callback != null)
					callback.onEvent(COMPLETE, this);
				return;
			}
			time -= duration;
			step += 2;
			// Keeps the loop from spinning forever when duration is zero.
			if (duration <= 0)
				break;
		}
		currentTime = time;
		update(step, step, true, delta);
	}
}
