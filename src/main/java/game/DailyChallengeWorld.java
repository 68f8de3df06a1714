/*
 * Runs the daily challenge's physics world as one shared instance. reset builds a world and
 * PhysicsLevel for the static levelId, update copies the level's completion and failure into this
 * object's own flags, and the screen reads and clears those flags each frame. getInstance builds
 * nothing, so reset must run before update or getWorld.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class DailyChallengeWorld {

	private boolean failed;
	private boolean completed;
	private PhysicsLevel level;
	private World world;
	private int seconds;
	private static int levelId;

	private static DailyChallengeWorld instance;

	private DailyChallengeWorld() {
	}

	/**
	 * Gravity starts at zero and is replaced from the accelerometer on every update. levelId must
	 * be set before this runs.
	 */
	private void initWorld() {

		// The previous world is freed first; its bodies go with it, so anything holding it must
		// switch to the new one.
		if (world != null) world.dispose();
		world = new World(new Vector2(0, 0), true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);

		String levelPath = GameContext.getInstance().getLevelSource()
				.getLevelData(levelId);
		level = new PhysicsLevel(levelPath, world, true);

		setFailed(false);
		setCompleted(false);
	}

	/**
	 * Created on first call; every caller shares this one instance.
	 */
	public static DailyChallengeWorld getInstance() {
		if (instance == null) {
			instance = new DailyChallengeWorld();
		}
		return instance;
	}

	/**
	 * Requires reset to have run first, since level is only built in initWorld.
	 */
	public void update() {
		// The flags are read before level.update, so an event raised during this update is
		// reported on the next call.
		if (level.isCompleted()) {
			level.setCompleted(false);
			setCompleted(true);
		}

		if (level.isFailed()) {
			level.setFailed(false);
			setFailed(true);
		}

		// The accelerometer is scaled by -6, e.g. an X reading of 1.5 gives a gravity x of -9.
		world.setGravity(new Vector2(Gdx.input.getAccelerometerX() * -6,
				Gdx.input.getAccelerometerY() * -6));

		level.update();
	}

	public void reset(boolean keepTime) {

		// The PhysicsLevel seconds are captured before initWorld builds a new PhysicsLevel and written back
		// afterwards, so it holds the captured value, or 0 when not kept.
		if (keepTime) {
			seconds = PhysicsLevel.getSeconds();
		} else {
			seconds = 0;
		}

		initWorld();
		PhysicsLevel.setSeconds(seconds);
	}

	public World getWorld() {
		// This is the level's world, which is the one built in initWorld.
		return level.getWorld();
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean isFailed) {
		this.failed = isFailed;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean isCompleted) {
		this.completed = isCompleted;
	}

	/**
	 * The id is static, so it keeps its value across resets and can be read back by the pause
	 * screen's retry.
	 */
	public static void setLevelId(int id) {
		levelId = id;
	}

	public static int getLevelId() {
		return levelId;
	}

}
