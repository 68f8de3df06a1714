/*
 * Level picker for one package. It shows a world preview of the current level, that level's best
 * time or "Not Clear", and arrows that step the shown level within the package's 30. Moving
 * between levels updates LevelIds only under rules tied to the level saved on entry and to the
 * unlock mark, then rebuilds the preview through setLevel and resets PackageWorld. Tapping the
 * preview area opens the level, or a refill screen when no balls are left, and other buttons share
 * a cleared level, go home or open the store. Fonts are made in show and released in hide, and all
 * counts come from GamePrefs.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Shows one level at a time with 30 levels per package. levelInPackage is 1-based within the
 * package; currentLevel is the global level number.
 */
public class PackageLevelSelectScreen extends BaseScreen {
	/**
	 * Preview renderer, replaced by setLevel on each level change and drawn after the stage in
	 * render.
	 */
	private LevelRenderer particles;
	/**
	 * Preview camera handed to each LevelRenderer. setupCamera has to run before the first
	 * setLevel.
	 */
	private OrthographicCamera camera;

	/**
	 * currentLevel is the shown global level. savedLevel is the LevelIds level on entry and is set
	 * only in the constructor.
	 */
	private int platinumBarCount, currentLevel, packageIndex, levelInPackage, savedLevel;
	private BitmapFont titleFont, labelFont;
	private AssetManager assets;

	private Sprite leftArrow, rightArrow, lockSprite, playSprite;

	private TextureAtlas.AtlasRegion packageLabel, levelLabel, background;
	private TextureAtlas.AtlasRegion previewFrame;

	/**
	 * Time of the level stored in LevelIds, which can differ from the shown level after stepping.
	 */
	private int bestTime;

	public PackageLevelSelectScreen(final GameApp gameApp) {
		super(gameApp);
		setupCamera();
		platinumBarCount = GamePrefs.getInt("platinumstore", "pbar");

		packageIndex = LevelIds.getPackageIndex();
		savedLevel = LevelIds.getLevelId();
		gameApp.controller.logEvent("LEVEL_SCREEN", "level no", "" + savedLevel);
		currentLevel = savedLevel;
		// The camera was set up just above, which this first preview build needs.
		setLevel(savedLevel);
		// Example: saved level 47 with package index 1 gives 47 - 30 = 17.
		levelInPackage = savedLevel - packageIndex * 30;

		assets = Assets.assets;
		// Zero means no recorded time, and render then shows "Not Clear".
		bestTime = GamePrefs.getInt("updated_labyrinth", "" + LevelIds.getLevelId(), 0);

		background = assets.get("newdata/mainscreen.atlas", TextureAtlas.class)
				.findRegion("bg");
		TextureAtlas newAtlas = assets.get("newdata/res.atlas", TextureAtlas.class);
		packageLabel = newAtlas.findRegion("level_no");
		// Both labels use the same level_no region.
		levelLabel = newAtlas.findRegion("level_no");
		previewFrame = newAtlas.findRegion("previewframe");
		lockSprite = new Sprite(newAtlas.findRegion("lock"));
		lockSprite.setPosition(70, 225);
		playSprite = new Sprite(newAtlas.findRegion("level_play"));
		// Lock and play share one position, and render draws only one of them.
		playSprite.setPosition(70, 225);

		addButtons(gameApp, newAtlas);

	}

	private void addButtons(final GameApp gameApp, TextureAtlas newAtlas) {
		// Removes every actor so buttons don't pile up if this runs again.
		stage.clear(); //clear previous package buttons

		Image levelSelector = new Image(newAtlas.findRegion("transparent"));
		// An invisible 200 by 200 tap area over the preview opens the level.
		levelSelector.setSize(200, 200);
		levelSelector.setPosition(140, 300);
		levelSelector.addListener(new TapListener() {
			@Override
			public void onTriggered() {

				ButtonSound.playClick();

				openLevel(gameApp);
			}

		});
		stage.addActor(levelSelector);

		Skin skin = new Skin(newAtlas);
		Button shareButton = new Button(skin.getDrawable("share_n"));
		shareButton.setPosition(30, 40);
		shareButton.addListener(new TapListener() {
			@Override
			public void onTriggered() {

				ButtonSound.playClick();

				// Only a level below the unlock mark counts as cleared and can be shared.
				if (LevelIds.getLevelId() < GamePrefs.getInt("updated_labyrinth",
						"unlocklevel", 1)) {
					// The text uses the in-package level number and the stored time, and the time
					// falls back to 1 when none is stored.
					int levelno = LevelIds.getLevelId()
							- LevelIds.getPackageIndex() * 30;
					int time = GamePrefs.getInt("updated_labyrinth", ""
							+ LevelIds.getLevelId(), 1);
					String link = "I cleared level " + levelno + " of package "
							+ (LevelIds.getPackageIndex() + 1)
							+ " with the time of " + TimeFormat.formatSeconds(time)
							+ ".Dare to beat it(score).";
					GameContext.getInstance().getController().shareText(link);
				} else {
					GameContext.getInstance().getController()
							.showMessage("complete the level first");
				}
			}

		});
		stage.addActor(shareButton);

		Button homeButton = new Button(skin.getDrawable("home_n"));
		// Placed 30 pixels from the right edge, mirroring the share button's 30 from the left.
		homeButton.setPosition(viewCamera.viewportWidth - homeButton.getWidth() - 30
				, 40);
		homeButton.addListener(new TapListener() {
			@Override
			public void onTriggered() {

				ButtonSound.playClick();
				gameApp.setScreen(new HomeScreen(gameApp, false));
			}

		});
		stage.addActor(homeButton);

		Image prevButton = new Image(newAtlas.findRegion("transparent"));
		// The 64 by 64 tap areas lie where render draws the arrows. They stay active at the
		// package ends, where previousLevel and nextLevel do nothing.
		prevButton.setPosition(15, viewCamera.viewportHeight / 2);
		prevButton.setSize(64, 64);
		prevButton.addListener(new TapListener() {
			@Override
			public void onTriggered() {

				ButtonSound.playClick();
				previousLevel();
			}
		});
		stage.addActor(prevButton);
		Image nextButton = new Image(newAtlas.findRegion("transparent"));
		nextButton.setSize(64, 64);
		nextButton.setPosition(viewCamera.viewportWidth - 60, viewCamera.viewportHeight
				/ 2);
		nextButton.addListener(new TapListener() {
			@Override
			public void onTriggered() {

				ButtonSound.playClick();
				nextLevel();
			}

		});
		stage.addActor(nextButton);
		Image platinumCount = new Image(newAtlas.findRegion("noofbar_bg"));
		platinumCount.setPosition(30, 650);
		// The platinum counter opens the store, while the ball counter below has no listener.
		platinumCount.addListener(new TapListener() {
			@Override
			public void onTriggered() {

				ButtonSound.playClick();
				gameApp.setScreen(new StoreScreen(gameApp));
			}

		});
		stage.addActor(platinumCount);
		Image ballCount = new Image(newAtlas.findRegion("noofball_bg"));
		ballCount.setPosition(340, 650);
		stage.addActor(ballCount);
		initArrows(newAtlas);
	}

	private void openLevel(GameApp gameApp) {
		// The unlock mark is global, so it is shifted into the package. With unlocklevel 35 and
		// package index 1, levels 1 to 5 open.
		if (levelInPackage <= GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1)
				- packageIndex * 30) {
			// Playing needs a ball. Without one, 10 or more platinum bars lead to the refill
			// screen; otherwise the wait screen opens.
			if (GamePrefs.getInt("platinumstore", "ballcount", 0) > 0) {
				gameApp.setScreen(new PackageLevelScreen(gameApp));
			} else if (GamePrefs.getInt("platinumstore", "pbar") >= 10) {
				gameApp.setScreen(new ProgressRefillScreen(gameApp));
			} else {
				gameApp.setScreen(new WaitRefillScreen(gameApp));

			}

		} else {
			GameContext.getInstance().getController()
					.showMessage("Complete Previous level.");
		}
	}

	private void initArrows(TextureAtlas newAtlas) {
		leftArrow = new Sprite(newAtlas.findRegion("arrow_n"));
		// Flipped horizontally, so one arrow region serves both directions.
		leftArrow.flip(true, false);
		rightArrow = new Sprite(newAtlas.findRegion("arrow_n"));
	}

	private void previousLevel() {

		// Stops at the first level of the package and never moves into the previous package.
		if (levelInPackage > 1) {
			currentLevel--;
			levelInPackage--;

			// Moves the stored level back only once the shown level drops below the level saved on
			// entry.
			if (levelInPackage < savedLevel - (packageIndex) * 30) {
				// This steps the stored level down by one instead of setting it to currentLevel.
				// For example, with 47 saved in package 1 and no forward steps, going from 17 to
				// 16 moves the stored level from 47 to 46.
				LevelIds.setLevelId(LevelIds.getLevelId() - 1);
			}
			// Reads the stored level's time, not necessarily the time of the shown level.
			bestTime = GamePrefs.getInt("updated_labyrinth", ""
					+ LevelIds.getLevelId(), 0);
			setLevel(currentLevel);
			PackageWorld.getInstance().reset(false);
		}

	}

	private void nextLevel() {

		// Stops at level 30 of the package.
		if (levelInPackage < 30) {
			levelInPackage++;
			currentLevel++;

			// Stored progress follows only unlocked levels. Past the unlock mark it stays put, and
			// bestTime keeps that level's time.
			if (currentLevel <= GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1)) {
				// For example, with unlocklevel 20 in package 0, stepping from 20 to 21 leaves
				// LevelIds at 20.
				LevelIds.setLevelId(currentLevel);
			}
			bestTime = GamePrefs.getInt("updated_labyrinth", ""
					+ LevelIds.getLevelId(), 0);
			// Rebuilds the preview world for the shown level.
			setLevel(currentLevel);
			PackageWorld.getInstance().reset(false);
		}

	}

	@Override
	public void show() {
		InputHelper.reset();
		// Read again, as the store returns to this screen with bars bought.
		platinumBarCount = GamePrefs.getInt("platinumstore", "pbar");
		// The fonts are made on each show, since hide releases them.
		titleFont = FontFactory.create(40, Fonts.levelScreenFont);
		titleFont.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		titleFont.setColor(Color.WHITE);

		labelFont = FontFactory.create(30, Fonts.levelScreenFont);
		labelFont.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		labelFont.setColor(Color.WHITE);

		// The stage is added first so the buttons get input before this screen does.
		InputMultiplexer multipleInput = new InputMultiplexer();
		multipleInput.addProcessor(stage);
		multipleInput.addProcessor(this);

		Gdx.input.setInputProcessor(multipleInput);
	}

	private void setupCamera() {
		camera = new OrthographicCamera();
		// Y-down view of 3.6 by 8 units. Zoom 2.5 widens it to 9 by 20 around the centre 2.4, 4.6.
		camera.setToOrtho(true, 3.6f, 8f);
		camera.position.set(2.4f, 4.6f, 0);
		camera.zoom = 2.5f;
		camera.update();
	}

	@Override
	public void render(float delta) {
		// The batch is ended before stage.draw and begun again afterwards, so the frame, the play
		// or lock icon and the counts go on top.
		batch.setProjectionMatrix(viewCamera.combined);
		batch.begin();
		batch.draw(background, 0, 0, viewCamera.viewportWidth, viewCamera.viewportHeight);

		batch.draw(packageLabel, 90, 730);
		titleFont.draw(batch, "PACKAGE " + (packageIndex + 1), 120, 775);
		batch.draw(levelLabel, 88, 160);
		labelFont.draw(batch, "LEVEL  " + levelInPackage, 175, 200);
		if (bestTime > 0) {
			labelFont.draw(batch, "Completed In", 155, 155);
			// The colour is reset right after so that later text stays white.
			labelFont.setColor(Color.RED);
			labelFont.draw(batch, TimeFormat.formatSeconds(bestTime), 195, 125);
			labelFont.setColor(Color.WHITE);
		} else {
			labelFont.draw(batch, "Not Clear", 170, 140);
		}

		if (levelInPackage > 1) {
			batch.draw(leftArrow, 20, viewCamera.viewportHeight / 2);
		}
		if (levelInPackage < 30) {
			batch.draw(rightArrow, viewCamera.viewportWidth - 60,
					viewCamera.viewportHeight / 2);
		}

		batch.end();

		stage.act(delta);
		stage.draw();
		// The batch is ended while LevelRenderer draws, and the renderer uses the preview camera
		// it was given in setLevel.
		particles.render(batch);

		batch.setProjectionMatrix(viewCamera.combined);
		batch.begin();
		batch.draw(previewFrame, 70, 228);
		// Uses the same per-package unlock test as openLevel.
		if (levelInPackage <= GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1)
				- packageIndex * 30) {
			playSprite.draw(batch);
		} else {
			lockSprite.draw(batch);
		}

		labelFont.draw(batch, "" + platinumBarCount, 90, 685); // platinumbar
		// Shows 20 when no ball count is stored.
		labelFont.draw(batch, "" + GamePrefs.getInt("platinumstore", "ballcount", 20),
				390, 685); // ball count

		batch.end();

	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {

		// The fonts are released here and made again by show, so render must not run between hide
		// and the next show.
		labelFont.dispose();
		titleFont.dispose();

		super.hide();
	}

	/**
	 * Replaces the preview on every call; camera must already be set up.
	 */
	private void setLevel(int index) {
		// Builds a new world for the given global level and replaces the old renderer without
		// disposing it here.
		LevelBuilder builder = new LevelBuilder(index);

		particles = new LevelRenderer(builder.getWorld(), camera);
	}

	@Override
	public void onBack() {
		// Back leads to MenuScreen, while the home button leads to HomeScreen.
		game.setScreen(new MenuScreen(game));
	}
}
