/*
 * Drives one daily level each frame: it draws the background, advances the shared world, draws the
 * ball and a header with the day and the elapsed time, then acts on the world's flags. Completion
 * beats everything else in that frame, a failure rebuilds the world, and a pending tap opens the
 * pause menu unless the screen is already paused.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Plays one day of the daily challenge: the goal opens the clear screen, a hole or red wall
 * rebuilds the level keeping the time, and a tap or back opens the pause menu.
 */
public class DailyLevelScreen extends BaseScreen {
	public boolean finished;

	private final int day;
	private final DailyChallengeWorld manager = DailyChallengeWorld.getInstance();
	private final BallLayer ballLayer;
	private final TextureAtlas.AtlasRegion background;
	private boolean tapped;

	public DailyLevelScreen(GameApp game, int day) {
		super(game);
		this.day = day;
		// A daily level is no own level, so its time is not stored as one.
		LevelIds.setCurrentId(0);
		DailyChallengeWorld.setLevelId(day);
		// reset(false) builds the world before BallLayer is given it, and restarts the time at 0.
		manager.reset(false);
		ballLayer = new BallLayer(manager.getWorld(), false);
		background = Assets.assets.get("newdata/levelcreate.atlas", TextureAtlas.class).findRegion("bg");
		// After clearing, this tap listener is the only one on the stage; it just sets a flag that
		// render reads once the frame is drawn.
		stage.clear();
		stage.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				tapped = true;
			}
		});
	}

	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		batch.end();
		manager.update();
		ballLayer.render(batch, delta);
		// The camera's projection is set again after BallLayer has drawn, before the header text.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		game.font.draw(batch, "DAY " + day, 200, 795);
		game.font.draw(batch, TimeFormat.formatSeconds(PhysicsLevel.getSeconds()), 400, 795);
		batch.end();
		if (manager.isCompleted()) {
			manager.setCompleted(false);
			game.setScreen(new DailyChallengeClearScreen(game, this));
			// Returning ends this frame before the failure and tap checks can run.
			return;
		}
		if (manager.isFailed()) {
			manager.setFailed(false);
			manager.reset(true);
			// reset disposed the world the layer held, so the layer is handed the new one.
			ballLayer.setWorld(manager.getWorld());
		}
		// finished stays true from onBack until the pause menu's resume clears it, so taps in
		// between do nothing.
		if (tapped && !finished) {
			tapped = false;
			onBack();
		}
	}

	@Override
	public void show() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void onBack() {
		finished = true;
		game.setScreen(new ChallengePauseScreen(game, this));
	}
}
