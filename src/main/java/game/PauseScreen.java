/*
 * Pause menu over the game, built on its own stage with a popup, a pause badge and three buttons.
 * Resume clears the paused flag of the GameScreen that opened it and sets that same instance as
 * the screen again, so the level continues where it stopped. Retry starts a new GameScreen for the
 * stored level index and ball count, and home leaves to the home screen.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**Screen shown when game is paused
 * 
 *
 */
public class PauseScreen extends BaseScreen {
	
	private TextureRegion background;

	/**Creates new pause screen
	 * @param game App
	 */
	public PauseScreen(final GameApp game, final GameScreen gameScreen) {
		super(game);
		// Its own stage, so the game screen's stage is intact on resume.
		stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight), batch);

		AssetManager assets = Assets.assets;
		background = assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		// The layout needs the stage made above, since it clears that stage and adds actors to it.
		buildLayout(game, gameScreen, assets.get("newdata/res.atlas", TextureAtlas.class));
	}
	
	private void buildLayout(final GameApp game, final GameScreen gameScreen,
			TextureAtlas atlas) {
		stage.clear();
			
		Image popup = new Image(atlas.findRegion("popup_pause"));
		popup.setPosition(40, 230);
		popup.setSize(410, popup.getHeight());
		stage.addActor(popup);
		
		Image btnPause = new Image(atlas.findRegion("btn_pause"));
		// Centred on the game camera's width, 450 units up.
		btnPause.setPosition(game.camera.viewportWidth / 2 - btnPause.getWidth() / 2, 450);
		stage.addActor(btnPause);
		
		//main menu
		Image item = new Image(atlas.findRegion("btn_home"));
		item.setPosition(90, 280);
		item.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.setScreen(new HomeScreen(game, false));
			}
		});
		stage.addActor(item);
		
		//try again
		item = new Image(atlas.findRegion("btn_retry"));
		item.setPosition(250, 280);
		item.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				
				int level = GamePrefs.getInt("updated_labyrinth", "unlockpackage");
				// Unlike a retry from the result screen, this takes no ball and passes the package
				// number unchanged.
				game.setScreen(new GameScreen(game, GameState.getLevelIndex(), level, GameState.getBallCount()));
			}
		});
		stage.addActor(item);

		//continue
		item = new Image(atlas.findRegion("btn_resume"));
		item.setPosition(game.camera.viewportWidth / 2f - item.getWidth() / 2f, 350);
		// Widened by 2 and heightened by 5 after positioning, so the centring above uses the
		// original width.
		item.setSize(item.getWidth() + 2, item.getHeight() + 5);
		item.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				// Clearing the flag lets a later tap request another pause, since GameScreen only
				// pauses when paused is false.
				gameScreen.paused = false;
				game.setScreen(gameScreen);
			}
		});
		stage.addActor(item);
	}
	
	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(game.camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, screenCamera.viewportWidth, screenCamera.viewportHeight);
		batch.end();
		
		stage.act(delta);
		stage.draw();
	}
	

	@Override
	public void dispose() {
		
	}

	@Override
	public void show() {
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(stage);
		// Only this screen's stage gets input while paused; GameScreen's show sets its own
		// processors again on resume.
		Gdx.input.setInputProcessor(input);
	}
	
	@Override
	public void onBack() {
		
	}
}//end class PauseScreen
