package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class ChallengeWorld {
	private static ChallengeWorld instance;
	private World world;
	private int seconds;
	private ChallengeLevel level;
	private boolean pending;
	private boolean loaded;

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
		this.setPending(false);
		this.setLoaded(false);
	}

	public static ChallengeWorld getInstance() {
		if (instance == null) {
			instance = new ChallengeWorld();
		}
		return instance;
	}

	public void update() {
		this.level.update();
		if (this.level.isRoundOver()) {
			this.level.setRoundOver(false);
			this.setLoaded(true);
		}
		if (this.level.isPaused()) {
			this.level.setPaused(false);
			this.setPending(true);
		}
		this.world.setGravity(new Vector2(-6f * Gdx.input.getAccelerometerX(),
				-6f * Gdx.input.getAccelerometerY()));
	}

	public void reset(boolean save) {
		if (save) {
			this.seconds = ChallengeLevel.getElapsedSeconds();
		} else {
			this.seconds = 0;
		}
		this.world.dispose();
		this.initWorld();
		ChallengeLevel.setElapsedSeconds(this.seconds);
	}

	public World getWorld() {
		return this.level.getWorld();
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
