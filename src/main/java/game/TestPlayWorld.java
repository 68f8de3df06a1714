/*
 * Runs the physics for a test play of a level. load records the name and builds a world. update,
 * called once per frame, passes the level's outcome into the flags, sets gravity from the tilt,
 * then calls level.update. reset rebuilds from the stored name. Each rebuild clears both flags,
 * which the caller reads between frames.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Process-wide holder of the current World and PhysicsLevel. load and reset both build a fresh
 * world.
 */
public class TestPlayWorld
{
	/**
	 * Created lazily on the first getInstance, with no locking, so the first call should come from
	 * a single thread.
	 */
	private static TestPlayWorld instance;
	private World world;
	private boolean completed;
	private boolean failed;
	private PhysicsLevel level;
	private String levelName;

	public static TestPlayWorld getInstance()
	{
		if (instance == null) instance = new TestPlayWorld();
		return instance;
	}

	public void load(String levelName)
	{
		this.levelName = levelName;
		createWorld();
	}

	private void createWorld()
	{
		// Gravity starts at zero and update() sets it from the tilt every frame. Continuous
		// physics keeps the fast ball from passing through thin walls.
		if (world != null) world.dispose();
		world = new World(new Vector2(0, 0), true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);
		// load must have set the name first. reset reuses whatever name the last load stored.
		this.level = new PhysicsLevel(levelName, world, true);
		setCompleted(false);
		setFailed(false);
	}

	public void update()
	{
		// The flags cross over: a completed level is reported as failed, and a failed one as
		// completed. LevelPreviewScreen reads them that way, opening the name dialog on failed and
		// restarting on completed.
		if (level.isCompleted())
		{
			level.setCompleted(false);
			setFailed(true);
		}
		if (level.isFailed())
		{
			level.setFailed(false);
			setCompleted(true);
		}

		// Readings are scaled by -6, so an x reading of 2 gives a gravity x of -12.
		world.setGravity(new Vector2(
				Gdx.input.getAccelerometerX() * -6,
				Gdx.input.getAccelerometerY() * -6));

		level.update();
	}

	public void reset(boolean loadAt)
	{
		// Builds a new world and level. Callers holding the old World must fetch the new one
		// through getWorld.
		createWorld();
	}

	public World getWorld()
	{
		// This is the level's world, which after createWorld is the one just built.
		return level.getWorld();
	}

	public boolean isCompleted()
	{
		return completed;
	}

	public void setCompleted(boolean completed)
	{
		this.completed = completed;
	}

	public boolean isFailed()
	{
		return failed;
	}

	public void setFailed(boolean failed)
	{
		this.failed = failed;
	}
}
