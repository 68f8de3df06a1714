/*
 * Holds the state of one level's physics world as a lazily created singleton. reset builds a fresh
 * zero-gravity World and PackageLevel for the stored level index. update turns that level's
 * completed and game-over flags into levelEnded and ballHit, which GameScreen reads and clears.
 * Level index and ball count are static, so other screens read them without the instance.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**Keeps current state of the physics world
 * 
 *
 */
public class GameState {
	private boolean ballHit;

	private PackageLevel ballPhysics;

	private static int levelIndex;

	private boolean levelEnded;

	private static GameState instance;
	private int seconds;

	private World world;

	private static int ballCount;

	private GameState() {
	}

	private void initWorld() {
		// The previous world is freed before a new one replaces it; on the first reset there is
		// none.
		if (world != null) world.dispose();
		world = new World(new Vector2(0, 0), true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);
		
		ballPhysics = new PackageLevel(world, levelIndex, false);
		
		setBallHit(false);
		setLevelEnded(false);
	}

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	public void update() {
		// Each flag is cleared at its source after being copied, so one event is reported only
		// once.
		if (ballPhysics.isCompleted()) {
			ballPhysics.setCompleted(false);
			setLevelEnded(true);
		}
		
		if (ballPhysics.isGameOver()) {
			ballPhysics.setGameOver(false);
			setBallHit(true);
		}
		
		// Tilt drives gravity: an accelerometer x of 2 gives a gravity x of -12, and a y of 1.5
		// gives 9.
		world.setGravity(new Vector2(Gdx.input.getAccelerometerX() * -6, Gdx.input.getAccelerometerY() * 6));
		
		ballPhysics.update();
	}

	public void reset(boolean keepTime) {
		if (keepTime) {
			//keep play time
			seconds = PackageLevel.getSeconds();
		} else {
			
			seconds = 0;
		}
		initWorld();
		// The time is set after initWorld, so the new world starts from the kept or zeroed
		// time.
		PackageLevel.setSeconds(seconds);
	}

	public World getWorld() {
		return ballPhysics.getWorld();
	}

	public boolean isBallHit() {
		return ballHit;
	}

	public void setBallHit(boolean ballHit) {
		this.ballHit = ballHit;
	}

	public boolean isLevelEnded() {
		return levelEnded;
	}

	public void setLevelEnded(boolean levelEnded) {
		this.levelEnded = levelEnded;
	}

	public void setLevelIndex(int levelIndex) {
		GameState.levelIndex = levelIndex;
		
	}
	
	public static int getLevelIndex() {
		return levelIndex;
	}

	public void setBallCount(int ballCount) {
		GameState.ballCount = ballCount;
		
	}
	public static int getBallCount() {
		return ballCount;
	}

}//end class GameState
