package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class GameWorld {
	private World world;
	private static GameWorld instance;
	private int seconds;
	private PhysicsLevel game;
	private boolean pending;
	private boolean loaded;

	private GameWorld() {
		this.initWorld();
	}

	private void initWorld() {
		this.world = new World(new Vector2(0, 0), true);
		this.world.setContinuousPhysics(true);
		this.world.setWarmStarting(true);
		String levelPath = GameContext.getInstance().getLevelStore()
				.getLevelData(LevelIds.getCurrentId());
		this.game = new PhysicsLevel(levelPath, this.world, true);
		this.setPending(false);
		this.setLoaded(false);
	}

	public static GameWorld getInstance() {
		if (instance == null) {
			instance = new GameWorld();
		}
		return instance;
	}

	public void update() {
		if (game.isCompleted()) {
			game.setCompleted(false);
			this.setLoaded(true);
		}
		if (game.isFailed()) {
			game.setFailed(false);
			this.setPending(true);
		}
		this.world.setGravity(new Vector2(-6f * Gdx.input.getAccelerometerX(),
				-6f * Gdx.input.getAccelerometerY()));
		this.game.update();
	}

	public void reset(boolean save) {
		if (save) {
			this.seconds = PhysicsLevel.getSeconds();
		} else {
			this.seconds = 0;
		}
		this.world.dispose();
		this.initWorld();
		PhysicsLevel.setSeconds(this.seconds);
	}

	public World getWorld() {
		return this.game.getWorld();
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
