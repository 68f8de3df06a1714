/*
 * Previews a saved level by playing it in the shared TestPlayWorld. The constructor loads the
 * level, and each frame draws the background, steps physics and draws the balls. A failure opens a
 * LevelNameDialog once, a completion resets the world and rebinds the renderer, and back returns
 * to the level editor.
 */
package game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class LevelPreviewScreen extends BaseScreen
{
	private String levelName;
	private BallLayer renderer;
	/**
	 * Set when the failure dialog opens and never cleared, so a later failure on this screen shows
	 * no dialog.
	 */
	private boolean transitioned;
	private AtlasRegion background;
	private TestPlayWorld manager;

	public LevelPreviewScreen(GameApp game, String levelName)
	{
		super(game);
		this.levelName = levelName;
		background = Assets.assets.get(
				"newdata/levelcreate.atlas", TextureAtlas.class).findRegion(
				"bg");
		// A singleton, so the loaded level replaces whatever the world held before.
		manager = TestPlayWorld.getInstance();
		manager.load(levelName);
		// Created after load so the renderer gets the world that load built.
		renderer = new BallLayer(manager.getWorld(), false);
	}

	@Override
	public void render(float delta)
	{
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth,
				camera.viewportHeight);
		batch.end();

		// Physics steps before drawing, so the frame shows the state after this step.
		manager.update();
		renderer.render(batch, delta);

		// transitioned keeps the dialog from opening more than once on this screen.
		if (manager.isFailed() && !transitioned)
		{
			transitioned = true;
			manager.setFailed(false);
			LevelNameDialog dialog = new LevelNameDialog(game, true);
			dialog.showNameDialog(levelName);
		}

		if (manager.isCompleted())
		{
			manager.setCompleted(false);
			manager.reset(true);
			// reset replaced the World, so the renderer must be handed the new one.
			renderer.setWorld(manager.getWorld());
		}
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void onBack()
	{
		game.setScreen(new LevelEditorScreen(game, false));
	}
}
