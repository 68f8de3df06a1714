/*
 * Shows a pause popup over the menu background with three buttons: home, retry and resume. The two
 * public constructors differ only in the retry and resume actions they pass to the private one,
 * which lays out every widget on a 480 by 800 stage. Retry builds a fresh level screen, while
 * resume hands back the same paused screen after clearing its finished flag. Every button plays
 * the click sound before its action, through addButton.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The pause menu of a challenge or a daily challenge: home, retry, or resume the same play screen.
 */
public class ChallengePauseScreen extends BaseScreen {
	private final Stage stage = new Stage(new StretchViewport(480, 800));
	private final TextureRegion background;

	public ChallengePauseScreen(final GameApp app, final ChallengeLevelScreen screen) {
		this(app, new TapListener() {
			@Override
			public void onTriggered() {
				app.setScreen(new ChallengeLevelScreen(app));
			}
		}, new TapListener() {
			@Override
			public void onTriggered() {
				// The challenge screen is reused as it is rather than rebuilt, so its finished
				// flag is reset here before it is shown again.
				screen.finished = false;
				app.setScreen(screen);
			}
		});
	}

	public ChallengePauseScreen(final GameApp app, final DailyLevelScreen screen) {
		this(app, new TapListener() {
			@Override
			public void onTriggered() {
				app.setScreen(new DailyLevelScreen(app, DailyChallengeWorld.getLevelId()));
			}
		}, new TapListener() {
			@Override
			public void onTriggered() {
				// DailyLevelScreen sets finished in onBack and ignores taps while it is true, so
				// it must be cleared before the screen comes back.
				screen.finished = false;
				app.setScreen(screen);
			}
		});
	}

	private ChallengePauseScreen(final GameApp app, TapListener retry, TapListener resume) {
		super(app);
		background = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas ta = Assets.assets.get("newdata/res.atlas", TextureAtlas.class);
		Image popup = new Image(ta.findRegion("popup_pause"));
		popup.setPosition(40, 230);
		popup.setSize(410, popup.getHeight());
		stage.addActor(popup);
		Image pause = new Image(ta.findRegion("btn_pause"));
		// 240 is half the stage width, so this centres the image; a 100-wide image would land at x
		// 190.
		pause.setPosition(240 - pause.getWidth() / 2, 450);
		stage.addActor(pause);
		addButton(ta, "btn_home", 90, 280, new TapListener() {
			@Override
			public void onTriggered() {
				app.setScreen(new HomeScreen(app, false));
			}
		});
		addButton(ta, "btn_retry", 250, 280, retry);
		// Resume is placed at x 0 first because its width is known only once the image exists; it
		// is then centred the same way as the pause icon.
		Image resumeButton = addButton(ta, "btn_resume", 0, 350, resume);
		resumeButton.setX(240 - resumeButton.getWidth() / 2);
	}

	private Image addButton(TextureAtlas ta, String region, float x, float y, final TapListener action) {
		Image button = new Image(ta.findRegion(region));
		button.setPosition(x, y);
		// The wrapper keeps the click sound in one place, so the retry and resume actions passed
		// in need not play it.
		button.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				action.onTriggered();
			}
		});
		stage.addActor(button);
		return button;
	}

	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		// Only the stage is registered, so input reaches the buttons alone.
		InputMultiplexer m = new InputMultiplexer();
		m.addProcessor(stage);
		Gdx.input.setInputProcessor(m);
	}
}
