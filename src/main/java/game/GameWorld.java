/*
 * Lazily created singleton that owns a Box2D world with no initial gravity, and the level for the
 * current id loaded into it. Each update copies the level's completed and failed flags into its
 * own flags. It then sets gravity from the device tilt and updates the level. reset disposes the
 * world and builds a new one, keeping or zeroing the level's static seconds count.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class GameWorld {
	private World world;
	private static GameWorld instance;
	private int seconds;
	private PhysicsLevel level;
	private boolean failed;
	private boolean completed;

	private GameWorld() {
		this.initWorld();
	}

	private void initWorld() {
		this.world = new World(new Vector2(0, 0), true);
		this.world.setContinuousPhysics(true);
		this.world.setWarmStarting(true);
		String levelPath = GameContext.getInstance().getLevelStore()
				.getLevelData(LevelIds.getCurrentId());
		this.level = new PhysicsLevel(levelPath, this.world, true);
		this.setFailed(false);
		this.setCompleted(false);
	}

	public static GameWorld getInstance() {
		if (instance == null) {
			instance = new GameWorld();
		}
		return instance;
	}

	public void update() {
		// The level's flag is cleared once copied, so each event is passed on only once, while
		// this object's flag stays set until a caller clears it.
		if (level.isCompleted()) {
			level.setCompleted(false);
			this.setCompleted(true);
		}
		if (level.isFailed()) {
			level.setFailed(false);
			this.setFailed(true);
		}
		// Gravity is the accelerometer reading negated and scaled by 6, e.g. an X reading of 1.5
		// gives -9 on x.
		this.world.setGravity(new Vector2(-6f * Gdx.input.getAccelerometerX(),
				-6f * Gdx.input.getAccelerometerY()));
		this.level.update();
	}

	public void reset(boolean save) {
		if (save) {
			this.seconds = PhysicsLevel.getSeconds();
		} else {
			this.seconds = 0;
		}
		this.world.dispose();
		this.initWorld();
		// The seconds are captured before the rebuild and written back after initWorld, so the new
		// level starts from the kept or zeroed count.
		PhysicsLevel.setSeconds(this.seconds);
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
