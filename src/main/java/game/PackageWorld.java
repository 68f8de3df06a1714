/*
 * Keeps one Box2D world and its PackageLevel for the current session, built on the first
 * getInstance call. Each update copies the level's completed and game-over flags into this
 * object's own flags and clears them on the level, so each event is reported once. It then sets
 * gravity from the accelerometer and updates the level: accelerometer X 1.5 and Y 1 give gravity
 * (-9, 6). reset throws the world away and builds a new one, keeping or zeroing the static level
 * time.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class PackageWorld {

	/**
	 * Built once; reset rebuilds the world inside this object rather than replacing it.
	 */
	private static PackageWorld instance;
	
	private PackageLevel level;
	private boolean failed;
	private boolean completed;
	private int seconds;
	
	private World world;
	
	private PackageWorld() {
		createWorld();
	}

	private void createWorld() {
		// Zero gravity until update() sets it from the tilt; bodies may sleep.
		world = new World(new Vector2(0,0),true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);
		// The level gets this world, so both work on the same bodies; LevelIds picks which level
		// is loaded.
		level = new PackageLevel(world,LevelIds.getLevelId(),true);
		setFailed(false);
		setCompleted(false);
	}

	public static PackageWorld getInstance() {
		if(instance == null) {
			instance = new PackageWorld();
		}
		return instance;
	}
	
	public void update() {
		
		// A completed level sets completed; a game-over flag sets failed. Each flag is
		// cleared once handled.
		if(level.isCompleted()) {
			level.setCompleted(false);
			setCompleted(true);
		}
		
		if(level.isGameOver()) {
			level.setGameOver(false);
			setFailed(true);
		}
		
		// Tilt of the device drives the gravity of the world
		world.setGravity(new Vector2(Gdx.input.getAccelerometerX() * -6,Gdx.input.getAccelerometerY() * 6));
		level.update();
	}
	
	/**
	 * Rebuilds the world; true keeps the time, false resets it to 0. The time is read
	 * before the rebuild and written back after.
	 */
	public void reset(boolean keepTime) {
		
		if(keepTime) {
			seconds = PackageLevel.getSeconds();
		}
		else {
			seconds = 0;
		}
		
		// The old world is disposed before createWorld replaces the field, so any reference to it
		// held elsewhere must not be used after reset.
		world.dispose();
		createWorld();
		PackageLevel.setSeconds(seconds);
	}

	/**
	 * Returns the level's world, which is the one built with it in createWorld.
	 */
	public World getWorld() {
		return level.getWorld();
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
