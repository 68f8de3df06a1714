/*
 * Shows the outcome of a level over a popup. The constructor loads fonts and images, records the
 * task as done on a win, and builds either the won layout or the failed one, both with a home
 * button. The won layout adds a next button and a sliding completed badge; the failed one adds a
 * retry button and sliding failed text. Render advances the tweens, then draws the background and
 * popup, the stage, and finally text on top, with the play time shown only on a win. Retry repeats
 * the ball-count and refill handling GameScreen uses when a ball is lost.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**Screen to display result (won/lost) of level play
 * 
 *
 */
public class LevelResultScreen extends BaseScreen{
	private BitmapFont messageFont;
	private boolean won;

	private BitmapFont timeFont;
	private final TweenManager tweens = new TweenManager();
	private TextureRegion background;
	private TextureAtlas.AtlasRegion popupRegion;

	/**Creates new result screen
	 * @param game App
	 * @param won true, if level was completed
	 */
	public LevelResultScreen(final GameApp game, final boolean won) {
		super(game);
		
		// Lets the tween types 0 and 1 used below address Image actors; this must happen before
		// any Tween on an Image is created.
		Tween.registerAccessor(Image.class, new ImageTweenAccessor());
		
		messageFont = FontFactory.create(30, Fonts.levelScreenFont);
		messageFont.setColor(Color.RED);
		messageFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		
		this.won = won;
		if (won) { 
			//mark the task of the current package as completed
			int nextLevel = GamePrefs.getInt("updated_labyrinth", "unlockpackage");
			GamePrefs.putBoolean("questfile", taskStatusKey() + nextLevel, true);
		}
		
		AssetManager assets = Assets.assets;
		
		loadFonts(assets);
		
		background = assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas atlas = assets.get("newdata/res.atlas", TextureAtlas.class);
		popupRegion = atlas.findRegion("popup_pause");
		buildLayout(game, atlas);
	}
	
	private void buildLayout(final GameApp game, TextureAtlas atlas) {
		// The stage comes from BaseScreen, so its earlier actors are removed before this layout is
		// added.
		stage.clear();
		//common item - exit
		Image item = new Image(atlas.findRegion("btn_home"));
		item.setX(80);
		item.setY(250);
		item.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.setScreen(new HomeScreen(game, false));
			}
		});
		stage.addActor(item);
		
		if (won) {
			buildWonLayout(game, atlas);
		} else {
			buildFailedLayout(game, atlas);
		}
	}
	
	private void buildFailedLayout(final GameApp game, TextureAtlas atlas) {

		//try again
		Image item = new Image(atlas.findRegion("btn_retry"));
		item.setPosition(250, 250);
		item.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				int level = GamePrefs.getInt("updated_labyrinth", "unlockpackage");
				
				int balls = GamePrefs.getInt("platinumstore", "ballcount", 0);
				// Only the local copy is decremented, so a retry is allowed when at least two
				// balls are stored; with one stored, balls becomes 0 and the refill path runs.
				balls--;
				if (balls > 0) {
					if (!GamePrefs.getBoolean("platinumstore", "timesave")) {
						GamePrefs.putBoolean("platinumstore", "timesave", true);
						GamePrefs.putLong("platinumstore", "balldecrease", System.currentTimeMillis());
					}
					// The same level index and ball count are replayed, with level + 1 passed as
					// the world argument.
					game.setScreen(new GameScreen(game, GameState.getLevelIndex(), level + 1, GameState.getBallCount()));
				} else {
					GameContext.getInstance().getBallTimer().start();
					GamePrefs.putBoolean("platinumstore", "timestarted", true);
					int pbar = GamePrefs.getInt("platinumstore", "pbar");
					GamePrefs.putLong("platinumstore", "ballszerotime", System.currentTimeMillis());
					// Same choice as on a lost ball: a pbar of ten or more picks the progress
					// refill screen.
					if (pbar >= 10) {
						game.setScreen(new ProgressRefillScreen(game));
					} else {
						game.setScreen(new WaitRefillScreen(game));
					}
				}
			}
		});
		stage.addActor(item);
		
		item = new Image(atlas.findRegion("failed_text"));
		// Centred horizontally: half the viewport width minus half the image width.
		item.setPosition(screenCamera.viewportWidth / 2f - item.getWidth() / 2f, 520);	
		//tween type 1: x position
		Tween.createFrom(item, 1, 0.5f).
		  setTargetValue(-item.getWidth()).setEasing(LinearEquation.INOUT).start(tweens);
		stage.addActor(item);
		
		item = new Image(atlas.findRegion("task_incompete_text"));
		item.setPosition(screenCamera.viewportWidth / 2f - item.getWidth() / 2f, 430);	
		stage.addActor(item);
	}

	private void buildWonLayout(final GameApp game, TextureAtlas atlas) {
		
		Image item = new Image(atlas.findRegion("clear_text"));
		item.setPosition(screenCamera.viewportWidth / 2f - item.getWidth() / 2f, 520);	
		stage.addActor(item);
		
		item = new Image(atlas.findRegion("complete_in"));
		item.setSize(180, 28);
		item.setPosition(screenCamera.viewportWidth / 2f - item.getWidth() / 2f, 450);	
		stage.addActor(item);
		
		item = new Image(atlas.findRegion("btn_completed"));
		item.setSize(152, 106);
		item.setPosition(50, 494);
		//tween type 0: x and y position
		Tween.createFrom(item, 0, 0.5f)
			.setTargetValues(-item.getWidth(), 300).setEasing(LinearEquation.INOUT).start(tweens);
		stage.addActor(item);
		
		//next level
		
		item = new Image(atlas.findRegion("btn_next"));
		item.setPosition(250, 250);
		item.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				int level = GamePrefs.getInt("updated_labyrinth", "unlockpackage");
				// Sets the same key the constructor already set for this package, then moves to
				// the unlock screen.
				GamePrefs.putBoolean("questfile", taskStatusKey() + level, true);
				game.setScreen(new UnlockScreen(game));
			}
		});
		stage.addActor(item);
	}

	private String taskStatusKey() {
		String key = "";
		// Ball counts other than 1 to 3 give an empty prefix, so the key is the package number
		// alone.
		switch (GameState.getBallCount()) {
		case 1:
			key = "taskstatus1";
			break;
		case 2:
			key = "taskstatus2";
			break;
		case 3:
			key = "taskstatus3";
			break;
		}
		return key;
	}

	private void loadFonts(AssetManager assets) {
		timeFont = FontFactory.create(35, Fonts.levelScreenFont);
		timeFont.setColor(Color.BLACK);
		timeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}


	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(screenCamera.combined);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		
		// Tweens advance before drawing, so the sliding actors appear at this frame's position.
		tweens.update(delta);
		//background
		batch.begin();
		batch.draw(background, 0, 0, screenCamera.viewportWidth, screenCamera.viewportHeight);
		batch.draw(popupRegion, 30, 200, screenCamera.viewportWidth - 60, screenCamera.viewportHeight - 400);
		batch.end();
		
		stage.act(delta);
		stage.draw();
		
		// Text is drawn after the stage so it lies over the popup and buttons.
		batch.begin();
		if (won) {
			// PackageLevel still holds the level's seconds, which this screen reads without
			// resetting.
			timeFont.draw(batch, TimeFormat.formatSeconds(PackageLevel.getSeconds()), 190, 430);
			
			messageFont.draw(batch, "TASK COMPLETED", 90, 370);
		} else {
			messageFont.draw(batch, "TRY AGAIN", 155, 370);
		}
		batch.end();
	
	}

	@Override
	public void dispose() {
		messageFont.dispose();
	}

	@Override
	public void show() {
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(stage);
		// Only the stage receives input, so taps reach the buttons and nothing else.
		Gdx.input.setInputProcessor(input);
	}
	
	@Override
	public void onBack() {
		//don't allow to exit this screen using back button
		//back press should only through button on screen
	}
	
	@Override
	public void hide() {
		// Each font is freed in one place: timeFont here on hide, messageFont in dispose.
		timeFont.dispose();
		super.hide();
	}
	
}//end class LevelResultScreen
