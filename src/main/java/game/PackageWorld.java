package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class PackageWorld {

	private static PackageWorld instance;
	
	private PackageLevel stepper;
	private boolean started;
	private boolean paused;
	private int flags;
	
	private World world;
	
	private PackageWorld() {
		createWorld();
	}

	private void createWorld() {
		// Zero gravity until update() sets it from the tilt; bodies may sleep.
		world = new World(new Vector2(0,0),true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);
		stepper = new PackageLevel(world,LevelIds.getLevelId(),true);
		setStarted(false);
		setPaused(false);
	}

	public static PackageWorld getInstance() {
		if(instance == null) {
			instance = new PackageWorld();
		}
		return instance;
	}
	
	public void update() {
		
		// A pending restart pauses the game; a game-over flag marks it started. Each flag is
		// cleared once handled.
		if(stepper.isRestartPending()) {
			stepper.setRestartPending(false);
			setPaused(true);
		}
		
		if(stepper.isGameOver()) {
			stepper.setGameOver(false);
			setStarted(true);
		}
		
		// Tilt of the device drives the gravity of the world
		world.setGravity(new Vector2(Gdx.input.getAccelerometerX() * -6,Gdx.input.getAccelerometerY() * 6));
		stepper.update();
	}
	
	/**
	 * Rebuilds the world; true keeps the time, false resets it to 0. The time is read
	 * before the rebuild and written back after.
	 */
	public void applyFlags(boolean del) {
		
		if(del) {
			flags = PackageLevel.getSeconds();
		}
		else {
			flags = 0;
		}
		
		world.dispose();
		createWorld();
		PackageLevel.setSeconds(flags);
	}

	/**
	 * Returns the stepper's world, which is the one built with it in createWorld.
	 */
	public World getWorld() {
		return stepper.getWorld();
	}
	
	public boolean isStarted() {
		return started;
	}
	
	public void setStarted(boolean started) {
		this.started = started;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
