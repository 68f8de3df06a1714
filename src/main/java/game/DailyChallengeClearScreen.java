/*
 * Shows the result popup after a daily challenge level is finished. The constructor logs the
 * completion and runs recordCompletion, which grants a reward and unlocks the next day once per
 * day key. The stage is built only after that, because buildStage picks its message from the
 * justCompleted flag that recordCompletion sets. render draws the background and popup panel,
 * advances the slide-in tween and draws the stage. It then prints the elapsed time from
 * PhysicsLevel on top. The close button returns to the day list, and retry reopens the same day's
 * level.
 */
package game;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DailyChallengeClearScreen extends BaseScreen {

	private boolean justCompleted;
	/**
	 * Field initializers run after super(game), so camera must already be set up by BaseScreen.
	 */
	private final float viewWidth = camera.viewportWidth;
	private final float viewHeight = camera.viewportHeight;
	private final TweenManager tweenManager = new TweenManager();
	private BitmapFont timeFont;
	private Stage stage;
	private TextureAtlas.AtlasRegion popupBackground;
	private TextureRegion background;

	public DailyChallengeClearScreen(GameApp game, DailyLevelScreen levelScreen) {
		super(game);
		game.controller.logEvent("DAILY_CHALLENGE_SCREEN", "clear", "Daily challenge of day " + DailyChallengeWorld.getLevelId()
				+ "has completed in " + TimeFormat.formatSeconds(PhysicsLevel.getSeconds()) + "sec");
		// Registered before buildStage, because Tween.createFrom on an Image needs an accessor for
		// that class.
		Tween.registerAccessor(Image.class, new ImageTweenAccessor());
		recordCompletion();
		timeFont = FontFactory.create(50, Fonts.levelScreenFont);
		timeFont.setColor(Color.valueOf("ff7200ff"));
		timeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		AssetManager am = Assets.assets;
		background = am.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		buildStage(game, am);
	}

	private void recordCompletion() {
		String key = "DAY " + DailyChallengeWorld.getLevelId();
		// The persisted "already completde" + "DAY n" flag makes the reward one-time; on replays
		// justCompleted stays false.
		if (!GamePrefs.getBoolean("updated_labyrinth", "already completde" + key, false)) {
			justCompleted = true;
			game.controller.refresh();
			GamePrefs.putBoolean("updated_labyrinth", true, "already completde" + key);
			// Adds 10 to the stored "pbar" count in "platinumstore".
			GamePrefs.putInt("platinumstore", GamePrefs.getInt("platinumstore", "pbar") + 10, "pbar");
			// Raises the highest unlocked day, for example from 3 to 4. DailyChallengeScreen reads
			// this value as currentDay.
			GamePrefs.putInt("updated_labyrinth", GamePrefs.getInt("updated_labyrinth", "unlockdailychallenge", 1) + 1,
					"unlockdailychallenge");
			// DailyChallengeScreen waits 24 hours from this timestamp before it flags the next day
			// as playable.
			GamePrefs.putLong("updated_labyrinth", "opendailychallengetime", System.currentTimeMillis());
		}
	}

	private void buildStage(final GameApp game, AssetManager am) {
		stage = new Stage(new StretchViewport(viewWidth, viewHeight));
		TextureAtlas gameAtlas = am.get("newdata/res.atlas", TextureAtlas.class);
		popupBackground = gameAtlas.findRegion("popup_bg");
		Image title = new Image(gameAtlas.findRegion("clear_text"));
		title.setPosition(viewWidth / 2 - title.getWidth() / 2, 640);
		stage.addActor(title);
		Image completeIn = new Image(gameAtlas.findRegion("complete_in"));
		completeIn.setPosition(viewWidth / 2 - completeIn.getWidth() / 2, 580);
		stage.addActor(completeIn);
		Image btnClose = new Image(gameAtlas.findRegion("cross_btn"));
		btnClose.setPosition(390, 650);
		btnClose.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.setScreen(new DailyChallengeScreen(game));
			}
		});
		stage.addActor(btnClose);
		Image retryBtn = new Image(gameAtlas.findRegion("btn_retry"));
		retryBtn.setPosition(viewWidth / 2 - retryBtn.getWidth() / 2, 120);
		retryBtn.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.setScreen(new DailyLevelScreen(game, DailyChallengeWorld.getLevelId()));
			}
		});
		stage.addActor(retryBtn);
		Image completeBg = new Image(gameAtlas.findRegion("btn_completed"));
		completeBg.setPosition(0, viewHeight - completeBg.getHeight());
		// createFrom plays backwards, from the target values (-width, 300) to the image's placed
		// position at the top-left, over 0.5 seconds. This makes the banner slide in.
		Tween.createFrom(completeBg, 0, 0.5f).setTargetValues(-completeBg.getWidth(), 300)
				.setEasing(LinearEquation.INOUT).start(tweenManager);
		stage.addActor(completeBg);
		// A first clear shows the "dc_clear_text" message, while a repeat clear shows
		// "again_complete" from the dc atlas.
		if (justCompleted) {
			Image completeTxt = new Image(gameAtlas.findRegion("dc_clear_text"));
			completeTxt.setPosition(80, 200);
			stage.addActor(completeTxt);
		} else {
			TextureAtlas dcAtlas = am.get("newdata/dc.atlas", TextureAtlas.class);
			Image completeTxt = new Image(dcAtlas.findRegion("again_complete"));
			completeTxt.setPosition(80, 200);
			stage.addActor(completeTxt);
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The batch is projected with game.camera, and the stage uses its own StretchViewport.
		batch.setProjectionMatrix(game.camera.combined);
		tweenManager.update(delta);
		batch.begin();
		batch.draw(background, 0, 0, viewWidth, viewHeight);
		batch.draw(popupBackground, 40, 80, viewWidth - 80, viewHeight - 170);
		batch.end();
		stage.act(delta);
		stage.draw();
		batch.begin();
		// Drawn after the stage so the elapsed time appears above the popup images.
		timeFont.draw(batch, TimeFormat.formatSeconds(PhysicsLevel.getSeconds()), 160, 530);
		batch.end();
	}

	@Override
	public void hide() {
		// The font is released here, and dispose below does nothing.
		timeFont.dispose();
		super.hide();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void onBack() {
	}

	@Override
	public void show() {
		// The stage is added first, so its buttons get touches before this screen's own input
		// handling.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}
}
