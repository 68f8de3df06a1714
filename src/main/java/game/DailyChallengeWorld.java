package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class DailyChallengeWorld {

	private boolean sensorsEnabled;
	private boolean started;
	private PhysicsLevel level;
	private World world;
	private int levelCode;
	private static int levelId;

	private static DailyChallengeWorld instance;

	private DailyChallengeWorld() {
	}

	/**
	 * Gravity starts at zero and is replaced from the accelerometer on every update. levelId must
	 * be set before this runs.
	 */
	private void initWorld() {

		if (world != null) world.dispose();
		world = new World(new Vector2(0, 0), true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);

		String levelPath = GameContext.getInstance().getLevelSource()
				.getLevelData(levelId);
		level = new PhysicsLevel(levelPath, world, true);

		setSensorsEnabled(false);
		setStarted(false);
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
	 * Requires setLevelActive to have run first, since level is only built in initWorld.
	 */
	public void update() {
		if (level.isCompleted()) {
			level.setCompleted(false);
			setStarted(true);
		}

		if (level.isFailed()) {
			level.setFailed(false);
			setSensorsEnabled(true);
		}

		// The accelerometer is scaled by -6, e.g. an X reading of 1.5 gives a gravity x of -9.
		world.setGravity(new Vector2(Gdx.input.getAccelerometerX() * -6,
				Gdx.input.getAccelerometerY() * -6));

		level.update();
	}

	public void setLevelActive(boolean isActive) {

		// The PhysicsLevel seconds are captured before initWorld builds a new PhysicsLevel and written back
		// afterwards, so it holds the captured value, or 0 when inactive.
		if (isActive) {
			levelCode = PhysicsLevel.getSeconds();
		} else {
			levelCode = 0;
		}

		initWorld();
		PhysicsLevel.setSeconds(levelCode);
	}

	public World getWorld() {
		return level.getWorld();
	}

	public boolean isSensorsEnabled() {
		return sensorsEnabled;
	}

	public void setSensorsEnabled(boolean isSensorsEnabled) {
		this.sensorsEnabled = isSensorsEnabled;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean isStarted) {
		this.started = isStarted;
	}

	public static void setLevelId(int id) {
		levelId = id;
	}

	public static int getLevelId() {
		return levelId;
	}

}
