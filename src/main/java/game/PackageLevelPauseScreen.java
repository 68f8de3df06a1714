/*
 * Pause overlay for a package level: a background plus a popup with home, retry and resume buttons
 * on its own stage. The screen holds the paused PackageLevelScreen, so resume returns to that same
 * instance with its state kept. Retry builds a new level screen, and home leaves for HomeScreen.
 * show sends input to the stage alone, and render draws the background before the stage acts and
 * draws.
 */
package game;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PackageLevelPauseScreen extends BaseScreen {
	private Stage stage;
	private TextureRegion background;

	public PackageLevelPauseScreen(final GameApp app, final PackageLevelScreen screen) {
		super(app);
		AssetManager manager = Assets.assets;
		TextureAtlas ta1 = manager.get("newdata/mainscreen.atlas", TextureAtlas.class);
		this.background = ta1.findRegion("bg");
		buildUi(app, screen, manager.get("newdata/res.atlas", TextureAtlas.class));
	}

	private void buildUi(final GameApp app, final PackageLevelScreen levelScreen, TextureAtlas ta) {
		// The stage viewport takes this screen's camera size, so the fixed pixel positions below
		// are in that space.
		this.stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight));

		Image popup_pause = new Image(ta.findRegion("popup_pause"));
		popup_pause.setPosition(40, 230);
		popup_pause.setSize(410, popup_pause.getHeight());
		stage.addActor(popup_pause);

		Image btn_pause = new Image(ta.findRegion("btn_pause"));
		// Centred with app.camera's width rather than this screen's camera. btn_pause has no
		// listener, so it is only shown.
		btn_pause.setPosition(app.camera.viewportWidth / 2 - btn_pause.getWidth() / 2, 450);
		stage.addActor(btn_pause);

		Image btn_home = new Image(ta.findRegion("btn_home"));
		btn_home.setPosition(90, 280);
		btn_home.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				app.setScreen(new HomeScreen(app, false));
			}

		});
		stage.addActor(btn_home);

		Image btn_retry = new Image(ta.findRegion("btn_retry"));
		btn_retry.setPosition(250, 280);
		btn_retry.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				app.setScreen(new PackageLevelScreen(app));
			}
		});
		stage.addActor(btn_retry);

		Image resume = new Image(ta.findRegion("btn_resume"));
		resume.setPosition(app.camera.viewportWidth / 2 - resume.getWidth() / 2, 350);
		// The resize comes after positioning, so the centring above used the unenlarged width.
		resume.setSize(resume.getWidth() + 2, resume.getHeight() + 5);
		resume.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				// Clearing finished lets a later tap on the level screen open this pause screen
				// again.
				levelScreen.finished = false;
				app.setScreen(levelScreen);
			}

		});
		stage.addActor(resume);
	}

	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(app.camera.combined);
		batch.begin();
		this.batch.draw(this.background, 0, 0, this.camera.viewportWidth, this.camera.viewportHeight);
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void show() {
		InputMultiplexer m = new InputMultiplexer();
		m.addProcessor(stage);
		Gdx.input.setInputProcessor(m);
	}
}
