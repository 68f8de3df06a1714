/*
 * Holds the single physics world for the current challenge and latches the level's completed and
 * failed events into its own flags. initWorld reads the challenge index from LevelIds, so that
 * index must be set before the first getInstance and before each reset.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class ChallengeWorld {
	private static ChallengeWorld instance;
	private World world;
	private int seconds;
	private ChallengeLevel level;
	private boolean failed;
	private boolean completed;

	private ChallengeWorld() {
		initWorld();
	}

	private void initWorld() {
		this.world = new World(new Vector2(0, 0), true);
		this.world.setContinuousPhysics(true);
		this.world.setWarmStarting(true);
		String levelPath = GameContext.getInstance().getChallengeStore()
				.getLevelData(LevelIds.getChallengeId());
		this.level = new ChallengeLevel(levelPath, this.world, true);
		this.setFailed(false);
		this.setCompleted(false);
	}

	/**
	 * Created on the first call, which builds the world at once.
	 */
	public static ChallengeWorld getInstance() {
		if (instance == null) {
			instance = new ChallengeWorld();
		}
		return instance;
	}

	public void update() {
		this.level.update();
		// Each level flag is cleared as it is copied, so one event is latched only once.
		if (this.level.isRoundOver()) {
			this.level.setRoundOver(false);
			this.setCompleted(true);
		}
		if (this.level.isFailed()) {
			this.level.setFailed(false);
			this.setFailed(true);
		}
		// Gravity follows the device tilt: each accelerometer axis is scaled by -6.
		this.world.setGravity(new Vector2(-6f * Gdx.input.getAccelerometerX(),
				-6f * Gdx.input.getAccelerometerY()));
	}

	public void reset(boolean save) {
		if (save) {
			this.seconds = ChallengeLevel.getElapsedSeconds();
		} else {
			this.seconds = 0;
		}
		// The old world is disposed, so anything holding it must call getWorld again.
		this.world.dispose();
		this.initWorld();
		// The time is written back after initWorld because the new level is built before the time
		// is restored; with save false it restarts at 0.
		ChallengeLevel.setElapsedSeconds(this.seconds);
	}

	public World getWorld() {
		return this.level.getWorld();
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
