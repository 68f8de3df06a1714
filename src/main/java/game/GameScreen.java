/*
 * Runs one level of play. The constructor loads the level's target time, the HUD images and the
 * background, and resets the shared GameState. Each render frame steps the physics, draws the
 * world and HUD, then acts on what that step reported. A lost ball, a finished level, a pause
 * request or an exceeded time limit each switch to another screen, and the stored ball count in
 * the platinumstore preferences is decremented along the way. PauseScreen holds this instance and
 * sets it back as the screen on resume.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameScreen extends BaseScreen {
	public BallLayer ballLayer;
	private BitmapFont font;
	private GameState gameState;
	
	//how many balls has player lost in the level
	private int lostBalls = 1;
	
	public boolean paused;

	private int targetTime;

	private boolean pauseRequested;

	private OrthographicCamera camera;

	private TextureAtlas.AtlasRegion background;
	
	private Image bar;
	
	private Image ball;

	public GameScreen (GameApp game, int levelIndex, int world, int ballCount) {
		super(game);
		game.controller.logEvent("QUEST_SCREEN", "clear", "Quest Playscreen to " + (world +1 )  + "package");
		setupCamera();
						
		// The level's time limit in seconds, read per level index; it is 5 when no value is
		// stored.
		targetTime = GamePrefs.getInt("updated_labyrinth", "" + levelIndex, 5);

		AssetManager assets = Assets.assets;
		TextureAtlas mainScreenAtlas = assets.get("newdata/mainscreen.atlas", TextureAtlas.class);
		bar = new Image(mainScreenAtlas.findRegion("bar"));
		bar.setPosition(450, 0);
		bar.setSize(25, 25);
		
		ball = new Image(mainScreenAtlas.findRegion("ball"));
		ball.setPosition(0, 0);
		ball.setSize(25, 25);
		
		stage.clear();
		// Any tap on the stage only raises a flag; updateState opens the pause screen at the end
		// of the frame, after drawing.
		stage.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				if (!pauseRequested) {
					pauseRequested = true;
				}
			}
			
			
		});
		background = assets.get("newdata/levelcreate.atlas", TextureAtlas.class).findRegion("bg");
		gameState = GameState.getInstance();
		gameState.setLevelIndex(levelIndex);
		gameState.setBallCount(ballCount);
		// false zeroes the play time, so a new level starts its clock from zero; the world must
		// exist before the BallLayer below is given it.
		gameState.reset(false);
		
		ballLayer = new BallLayer(gameState.getWorld(), camera);
		
	}
	
	@Override
	public void pause() {
		//game paused when in background
		openPauseScreen();	
	}

	private void setupCamera() {
		// Multiplying by 1.0f makes the division floating point. On a 480 by 800 screen the ratio
		// is 0.6, so the height becomes scaleX / 0.6 and world units stay square. The true flag
		// below points the y axis down.
		float aspectRatio = Gdx.graphics.getWidth() * 1.0f / Gdx.graphics.getHeight();
		float scaleY = TimeFormat.scaleX / aspectRatio;
		camera = new OrthographicCamera();
		camera.setToOrtho(true, TimeFormat.scaleX, scaleY);
		camera.position.set(TimeFormat.scaleX / 2f, TimeFormat.scaleY / 2f, 0f);
		camera.update();
	}

	@Override
	public void render(float delta) {
		
		batch.setProjectionMatrix(screenCamera.combined);
		
		//paint a background texture 
		batch.begin();
		batch.draw(background, 0, 0, screenCamera.viewportWidth, screenCamera.viewportHeight);
		batch.end();
		
		// Must run before updateState, which reads the ball-hit and level-ended flags this step
		// sets.
		gameState.update();
		ballLayer.render(batch, delta);
		drawHud(batch);
		
		stage.act();
		stage.draw();
		
		updateState();
		
	}//end render

	/**Handles a lost ball, the end of the level, a pause request
	 * and the time limit
	 */
	private void updateState() {
		// Checked first, because the refill branch switches screen and returns, skipping the other
		// checks.
		if (gameState.isBallHit()) {
			
			lostBalls++;
			gameState.setBallHit(false);
			
			//update timer
			gameState.reset(true);
			
			//decrease life count
			int balls = GamePrefs.getInt("platinumstore", "ballcount", 0);
			GamePrefs.putInt("platinumstore", balls - 1, "ballcount");
			if (balls - 1 > 0) {
				// The timesave flag records the time of the first decrease only; later losses
				// leave balldecrease unchanged while the flag stays set.
				if (!GamePrefs.getBoolean("platinumstore", "timesave")) {
					GamePrefs.putBoolean("platinumstore", "timesave", true);
					GamePrefs.putLong("platinumstore", "balldecrease", System.currentTimeMillis());
				} 
				// reset built a new world, so the layer must draw that one.
				ballLayer.setWorld(gameState.getWorld());
				
			} else {
				//start reloading of balls countdown
				GameContext.getInstance().getBallTimer().start();
				int pbar = GamePrefs.getInt("platinumstore", "pbar");
						
				GamePrefs.putBoolean("platinumstore", "timestarted", true);
				GamePrefs.putLong("platinumstore", "ballszerotime", System.currentTimeMillis());
				// A pbar of ten or more picks the progress refill screen, and fewer picks the
				// waiting one.
				if (pbar >= 10) {
					game.setScreen(new ProgressRefillScreen(game));
				} else {
					game.setScreen(new WaitRefillScreen(game));
				}
				return;
			}
		}
		if (gameState.isLevelEnded()) {
			gameState.setLevelEnded(false);
			showResult(true);
			return;
		}
		// The paused check keeps a second tap from stacking another pause screen before resume
		// clears the flag.
		if (pauseRequested && !paused) {
			//open game pause screen if not already paused
			pauseRequested = false;
			paused = true;
			openPauseScreen();
		} 
		//fail the mission when the target time is exceeded
		if (PackageLevel.getSeconds() > targetTime) {
			gameState.setLevelEnded(false);
			showResult(false);
			return;
		}
	}

	private void openPauseScreen() {
		game.setScreen(new PauseScreen(game, this));
	}
	
	private void drawHud(SpriteBatch spriteBatch) {
		spriteBatch.setProjectionMatrix(screenCamera.combined);
		spriteBatch.begin();
		font.draw(spriteBatch, "TASK " + GameState.getBallCount(), 170, 20);
		font.draw(spriteBatch, "TARGET " + TimeFormat.formatSeconds(targetTime), 0, 790);
		font.draw(spriteBatch, "" + GamePrefs.getInt("platinumstore", "ballcount", 0), 30, 20);
		ball.draw(spriteBatch, 1);
		font.draw(spriteBatch, "" + GamePrefs.getInt("platinumstore", "pbar"), 410, 20);
		bar.draw(spriteBatch, 1);
		font.draw(spriteBatch, "" + TimeFormat.formatSeconds(PackageLevel.getSeconds()), 400, 790);
		spriteBatch.end();
	}

	private void showResult(boolean won) {
		// Both outcomes take one ball from the stored count before the result screen shows.
		int balls = GamePrefs.getInt("platinumstore", "ballcount", 0);
		GamePrefs.putInt("platinumstore", balls - 1, "ballcount");
		game.setScreen(new LevelResultScreen(game, won));
	}

	@Override
	public void dispose() {
		// The stage is the game's, shared by every screen, so it is not freed here.
		font.dispose();
	}

	@Override
	public void onBack() {
		//when back is pressed, open pause screen
		openPauseScreen();
	}

	@Override
	public void show() {
		// Made on each show, as hide() disposes it and a resume shows this screen again.
		font = FontFactory.create(25, Fonts.defaultFont);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// This screen receives each input event before the stage does.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	@Override
	public void hide() {
		font.dispose();
		super.hide();
	}
}//end class GameScreen
