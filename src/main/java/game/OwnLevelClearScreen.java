/*
 * Builds a result popup once in the constructor and redraws it every frame, with the elapsed
 * seconds from PhysicsLevel printed over the stage. The constructor logs the event, creates the
 * fonts and then calls buildUi, which places the images and tap targets on a stage sized like the
 * camera. The close button returns to level selection, retry starts a fresh OwnLevelScreen, and
 * the challenge button shares the level through uploadResult, which moves on to PlayOptionsScreen
 * when the share reports back. The hand image is animated by a tween on the screen's own
 * TweenManager, which only advances because render updates it.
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

public class OwnLevelClearScreen extends BaseScreen {
	private TextureRegion popupBackground;
	private TextureRegion background;
	private Stage stage;
	private BitmapFont timeFont;
	private BitmapFont subFont;
	/**
	 * Owns the tweens started for this screen, and render advances it by each frame's delta.
	 */
	private final TweenManager effects;

	public OwnLevelClearScreen(final GameApp app) {
		super(app);
		effects = new TweenManager();
		app.controller.logEvent("CREATE_PLAY_SCREEN", "clear",
				"Daily challenge of day " + DailyChallengeWorld.getLevelId() + "has completed in "
						+ TimeFormat.formatSeconds(PhysicsLevel.getSeconds()) + "sec");
		// Registration happens before buildUi, which starts a tween on an Image.
		Tween.registerAccessor(Image.class, new ImageTweenAccessor());
		this.timeFont = FontFactory.create(50, Fonts.levelScreenFont);
		this.timeFont.setColor(Color.valueOf("ff7200ff"));
		// Linear filtering on the font texture keeps the glyphs smooth when they are drawn scaled.
		this.timeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.subFont = FontFactory.create(35, Fonts.levelScreenFont);
		this.subFont.setColor(Color.WHITE);
		AssetManager manager = Assets.assets;
		TextureAtlas ta1 = manager.get("newdata/mainscreen.atlas", TextureAtlas.class);
		// The full-screen background comes from the main-screen atlas, and the popup art comes
		// from res.atlas in buildUi. Both atlases must already be loaded in Assets.assets, because
		// AssetManager.get throws for an asset that is not loaded.
		background = ta1.findRegion("bg");
		buildUi(app, manager);
	}

	private void buildUi(final GameApp app, AssetManager manager) {
		// The stage uses the camera's viewport size, so the actor positions below are in the same
		// units the batch uses for the background.
		stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight));
		TextureAtlas ta = manager.get("newdata/res.atlas", TextureAtlas.class);

		this.popupBackground = ta.findRegion("popup_bg");
		Image clear_text = new Image(ta.findRegion("clear_text"));
		// Centred images subtract half their own width from the viewport centre. The y values
		// stack the pieces from 640 near the top down to 120 for the retry button.
		clear_text.setPosition(app.camera.viewportWidth / 2 - clear_text.getWidth() / 2, 640);
		stage.addActor(clear_text);

		Image complete_in = new Image(ta.findRegion("complete_in"));
		complete_in.setPosition(app.camera.viewportWidth / 2 - complete_in.getWidth() / 2, 580);
		stage.addActor(complete_in);

		Image btn_cross = new Image(ta.findRegion("cross_btn"));
		btn_cross.setX(400);
		btn_cross.setY(680);
		btn_cross.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				app.setScreen(new LevelSelectScreen(app));
			}
		});
		stage.addActor(btn_cross);

		Image btn_retry = new Image(ta.findRegion("btn_retry"));
		btn_retry.setPosition(app.camera.viewportWidth / 2 - btn_retry.getWidth() / 2, 120);
		btn_retry.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				app.setScreen(new OwnLevelScreen(app));
			}
		});
		stage.addActor(btn_retry);

		Image challenge_btn = new Image(ta.findRegion("challenge"));
		challenge_btn.setPosition((app.camera.viewportWidth / 2 - challenge_btn.getWidth() / 2), 380);
		challenge_btn.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				// The challenge button leaves this screen only through the callback in
				// uploadResult, so nothing visible changes until the share flow reports back.
				uploadResult();
			}
		});
		stage.addActor(challenge_btn);

		Image share_text = new Image(ta.findRegion("share_text"));
		share_text.setPosition(app.camera.viewportWidth / 2 - share_text.getWidth() / 2, 200);
		stage.addActor(share_text);

		final Image hand = new Image(ta.findRegion("hand"));
		hand.setPosition(100, 310);
		stage.addActor(hand);

		// endlessly repeating hand animation
		Tween.createFrom(hand, 1, 4.5f).setTargetValue(310).setEasing(EaseSine.OUT).repeat(-1,0).start(this.effects);
	}

	/**
	 * Both lookups use the current id from LevelIds. The data string is passed in the levelName
	 * slot and the name in the levelCode slot, together with the run's seconds and false.
	 */
	public void uploadResult() {
		final int time = PhysicsLevel.getSeconds();
		final String levelName = GameContext.getInstance().getLevelStore()
				.getLevelData(LevelIds.getCurrentId());
		final String levelCode = GameContext.getInstance().getLevelStore().getLevelName(
				LevelIds.getCurrentId());
		new LevelShareLauncher().share(app, levelName, levelCode, time, false, new BooleanCallback() {
			@Override
			public void onResult(boolean status) {
				// The callback may arrive off the render thread, so the screen switch is posted
				// with postRunnable to run on it. The status is ignored, so PlayOptionsScreen
				// opens whether the share succeeded or not.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						app.setScreen(new PlayOptionsScreen(app));
					}
				});
			}
		});
	}

	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClear(5376);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// The tweens advance before drawing, so the hand is drawn at this frame's position.
		this.effects.update(delta);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		// The popup panel is inset 40 units on the left and right and 80 units at the top and
		// bottom of the viewport.
		batch.draw(popupBackground, 40, 80, camera.viewportWidth - 80, camera.viewportHeight - 160);
		// The batch ends before stage.draw, which runs its own batch, and begins again afterwards
		// so the time text lands on top of the stage actors.
		batch.end();
		stage.act(delta);
		stage.draw();
		batch.begin();
		this.timeFont
				.draw(this.batch, TimeFormat.formatSeconds(PhysicsLevel.getSeconds()), 160, 530);
		batch.end();
	}

	@Override
	public void hide() {
		// The fonts are released on hide, while dispose is empty.
		this.subFont.dispose();
		this.timeFont.dispose();
		super.hide();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void show() {
		// The stage is the only input processor, so its tap listeners receive every touch.
		InputMultiplexer m = new InputMultiplexer();
		m.addProcessor(stage);
		Gdx.input.setInputProcessor(m);
	}
}
