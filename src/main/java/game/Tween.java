/*
 * Animates one or more float attributes of a target object between start and end values, using
 * pooled instances and per-class accessors. create or createFrom takes a tween from the pool and
 * sets target, type and duration. acquire looks up the accessor and counts the attributes,
 * readStartValues captures the current values, and update writes eased values back through the
 * accessor on each step. release returns the instance to the pool, whose callback resets it.
 */
package game;

import java.util.HashMap;
import java.util.Map;

public final class Tween extends BaseTween<Tween>
{
	/**
	 * These limits size every per-instance buffer; with zero waypoints the waypoint array is empty
	 * and pathBuffer holds (0 + 2) × 3 = 6 floats.
	 */
	private static int maxCombinedAttrs = 3;
	private static int maxWaypoints = 0;
	/**
	 * Resetting on both acquire and release means no target or values carry over from one use to
	 * the next.
	 */
	private static final ObjectPool.Callback<Tween> poolCallback = new ObjectPool.Callback<Tween>()
	{
		@Override
		public void onReleased(Tween object)
		{
			object.reset();
		}
		@Override
		public void onAcquired(Tween object)
		{
			object.reset();
		}
	};
	private static final ObjectPool<Tween> pool = new ObjectPool<Tween>(20, poolCallback)
	{
		@Override
		protected Tween create()
		{
			return this.newTween();
		}

		protected Tween newTween()
		{
			return new Tween();
		}
	};
	/**
	 * Shared by all tweens; maps a target class to the accessor that reads and writes its values.
	 */
	private static final Map<Class<?>, TweenAccessor<?>> accessors = new HashMap<Class<?>, TweenAccessor<?>>();
	private Object target;
	private Class<?> targetClass;
	private TweenAccessor<Object> accessor;
	private int tweenType;
	private TweenEquation equation;
	private TweenPath path;
	private boolean isFrom;
	private boolean isRelative;
	private int combinedCount;
	private int waypointCount;
	/**
	 * startValues, endValues and waypoints are final and keep their construction size; reset
	 * reallocates only combinedValues and pathBuffer.
	 */
	private final float[] startValues = new float[maxCombinedAttrs];
	private final float[] endValues = new float[maxCombinedAttrs];
	private final float[] waypoints = new float[maxWaypoints * maxCombinedAttrs];
	private float[] combinedValues = new float[maxCombinedAttrs];
	private float[] pathBuffer = new float[(maxWaypoints + 2) * maxCombinedAttrs];
	@Override
	public Tween acquire()
	{
		return this.initAccessor();
	}

	public static void registerAccessor(Class<?> someClass, TweenAccessor<?> accessor)
	{
		accessors.put(someClass, accessor);
	}

	/**
	 * Uses linear easing and a linear path until the caller changes them; a negative duration
	 * throws from init.
	 */
	public static Tween create(Object target, int tweenType, float duration)
	{
		Tween tween = pool.acquire();
		tween.init(target, tweenType, duration);
		tween.setEasing(LinearEquation.INOUT);
		tween.setPath(TweenPaths.LINEAR);
		return tween;
	}

	/**
	 * Like create, but readStartValues later swaps start and end, so the target moves from the
	 * given values to its current ones.
	 */
	public static Tween createFrom(Object target, int tweenType, float duration)
	{
		Tween tween = pool.acquire();
		tween.init(target, tweenType, duration);
		tween.setEasing(LinearEquation.INOUT);
		tween.setPath(TweenPaths.LINEAR);
		tween.isFrom = true;
		return tween;
	}

	private Tween()
	{
		this.reset();
	}

	@Override
	protected void reset()
	{
		super.reset();
		this.target = null;
		this.targetClass = null;
		this.accessor = null;
		this.tweenType = -1;
		this.equation = null;
		this.path = null;
		this.isRelative = false;
		this.isFrom = false;
		this.waypointCount = 0;
		this.combinedCount = 0;
		if (this.combinedValues.length != maxCombinedAttrs)
		{
			this.combinedValues = new float[maxCombinedAttrs];
		}

		if (this.pathBuffer.length != (maxWaypoints + 2) * maxCombinedAttrs)
		{
			this.pathBuffer = new float[(maxWaypoints + 2) * maxCombinedAttrs];
		}

	}

	private void init(Object target, int tweenType, float duration)
	{
		if (duration < 0.0F)
		{
			throw new RuntimeException("Duration can't be negative");
		}
		else
		{
			this.target = target;
			// A null target is allowed and turns every value step into a no-op.
			this.targetClass = target != null ? this.resolveAccessorClass() : null;
			this.tweenType = tweenType;
			this.duration = duration;
		}
	}

	/**
	 * Lookup order is the exact class if it is registered, then the class of a target that is
	 * itself an accessor, then the nearest registered superclass, else null.
	 */
	private Class<?> resolveAccessorClass()
	{
		if (accessors.containsKey(this.target.getClass()))
		{
			return this.target.getClass();
		}
		else if (this.target instanceof TweenAccessor)
		{
			return this.target.getClass();
		}
		else
		{
			// walk up the hierarchy until a registered accessor is found
			for (Class<?> someClass = this.target.getClass().getSuperclass(); someClass != null; someClass = someClass.getSuperclass())
			{
				if (accessors.containsKey(someClass))
				{
					return someClass;
				}
			}
			return null;
		}
	}

	public Tween setEasing(TweenEquation easing)
	{
		this.equation = easing;
		return this;
	}

	public Tween setTargetValue(float targetValue)
	{
		this.endValues[0] = targetValue;
		return this;
	}

	public Tween setTargetValues(float targetValue1, float targetValue2)
	{
		this.endValues[0] = targetValue1;
		this.endValues[1] = targetValue2;
		return this;
	}

	public Tween setPath(TweenPath path)
	{
		this.path = path;
		return this;
	}

	/**
	 * A registered accessor wins over the target's own implementation, and with neither this
	 * throws. The first getValues call also gives the attribute count, and a count above
	 * maxCombinedAttrs is an error.
	 */
	public Tween initAccessor()
	{
		if (this.target == null)
		{
			return this;
		}
		else
		{
			this.accessor = (TweenAccessor<Object>)accessors.get(this.targetClass);
			if (this.accessor == null && this.target instanceof TweenAccessor)
			{
				this.accessor = (TweenAccessor<Object>)this.target;
			}

			if (this.accessor == null)
			{
				throw new RuntimeException("No TweenAccessor was found for the target");
			}
			else
			{
				this.combinedCount = this.accessor.getValues(this.target, this.tweenType, this.combinedValues);
				if (this.combinedCount > maxCombinedAttrs)
				{
					this.throwCombinedLimitError();
				}

				return this;
			}
		}
	}

	@Override
	public void release()
	{
		pool.release(this);
	}

	@Override
	protected void readStartValues()
	{
		if (this.target == null)
		{
			return;
		}
		this.accessor.getValues(this.target, this.tweenType, this.startValues);
		for (int i = 0; i < this.combinedCount; i++)
		{
			// Relative end values and waypoints are offsets from the current value: a start of 4
			// with a relative target of 3 ends at 7.
			this.endValues[i] += this.isRelative ? this.startValues[i] : 0.0F;
			for (int j = 0; j < this.waypointCount; j++)
			{
				this.waypoints[this.combinedCount * j + i] += this.isRelative ? this.startValues[i] : 0.0F;
			}
			// a "from" tween runs from the given values back to the current ones
			if (this.isFrom)
			{
				float tmp = this.startValues[i];
				this.startValues[i] = this.endValues[i];
				this.endValues[i] = tmp;
			}
		}

	}

	@Override
	protected void update(int newStep, int lastStep, boolean isIterationStep, float delta)
	{
		if (this.target == null || this.equation == null)
		{
			return;
		}
		// A step past the end of an iteration snaps to the end values, or to the start values if
		// that step ran reversed; a step back snaps the other way. Only within an iteration is the
		// value interpolated.
		if (!isIterationStep && newStep > lastStep)
		{
			this.accessor.setValues(this.target, this.tweenType, this.isReversed(lastStep) ? this.startValues : this.endValues);
			return;
		}
		else if (!isIterationStep && newStep < lastStep)
		{
			this.accessor.setValues(this.target, this.tweenType, this.isReversed(lastStep) ? this.endValues : this.startValues);
			return;
		}
		else
		{
			assert isIterationStep;

			assert getCurrentTime() >= 0.0F;

			assert getCurrentTime() <= duration;
			// A near-zero duration cannot be divided by, so the target jumps straight to one end,
			// chosen by the sign of delta and the step's direction.
			if (duration < 1.0E-11F && delta > -1.0E-11F)
			{
				this.accessor.setValues(this.target, this.tweenType, this.isReversed(newStep) ? this.endValues : this.startValues);
				return;
			}
			else if (duration < 1.0E-11F && delta < 1.0E-11F)
			{
				this.accessor.setValues(this.target, this.tweenType, this.isReversed(newStep) ? this.startValues : this.endValues);
				return;
			}
			else
			{
				// On reversed steps, progress runs backwards. With start 0, end 10, duration 2,
				// time 0.5 and an easing that returns its input, the fraction is 0.25 and the
				// value is 2.5.
				float time = this.isReversed(newStep) ? duration - getCurrentTime()	: getCurrentTime();
				float easedTime = this.equation.interpolate(time / duration);
				if (this.waypointCount != 0 && this.path != null)
				{
					for (int i = 0; i < this.combinedCount; i++)
					{
						// For one attribute, pathBuffer holds the start, each waypoint, then the
						// end, so a path with n waypoints sees n + 2 points.
						this.pathBuffer[0] = this.startValues[i];
						this.pathBuffer[this.waypointCount + 1] = this.endValues[i];
						for (int j = 0; j < this.waypointCount; j++)
						{
							this.pathBuffer[j + 1] = this.waypoints[this.combinedCount * j + i];
						}
						this.combinedValues[i] = this.path.interpolate(easedTime, this.pathBuffer, this.waypointCount + 2);
					}
				}
				else
				{
					for (int i = 0; i < this.combinedCount; i++)
					{
						this.combinedValues[i] = this.startValues[i] + (this.endValues[i] - this.startValues[i]) * easedTime;
					}

				}
				this.accessor.setValues(this.target, this.tweenType, this.combinedValues);
				return;
			}
		}
	}

	/**
	 * Writes the captured start values straight to the target without interpolating;
	 * applyEndValues does the same with the end values.
	 */
	@Override
	protected void applyStartValues()
	{
		if (this.target == null)
		{
			return;
		}
		else
		{
			this.accessor.setValues(this.target, this.tweenType, this.startValues);
			return;
		}
	}

	@Override
	protected void applyEndValues()
	{
		if (this.target == null)
		{
			return;
		}
		else
		{
			this.accessor.setValues(this.target, this.tweenType, this.endValues);
			return;
		}
	}

	private void throwCombinedLimitError()
	{
		StringBuilder msg = new StringBuilder();
		msg.append("You cannot combine more than ").append(maxCombinedAttrs);
		msg.append(" attributes in a tween. You can raise this limit with ");
		msg.append("Tween.setCombinedAttributesLimit(), which should be called once ");
		msg.append("in application initialization code.");
		throw new RuntimeException(msg.toString());
	}
}
