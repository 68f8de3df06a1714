/*
 * Lists the daily challenge days and lets the player open the unlocked ones, counting down to the
 * next. currentDay comes from the "unlockdailychallenge" preference, which the clear screen
 * increments. A day is playable once its "dailychallengeopentimecompleteDAY n" flag is true. That
 * flag is set once 24 hours have passed since the stored "opendailychallengetime": the constructor
 * checks this, and render checks it every frame and rebuilds the screen when it flips.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DailyChallengeScreen extends BaseScreen {

	private int currentDay;
	private BitmapFont timerFont;
	private Table contentTable;
	private Table levelTable;
	private TextureAtlas.AtlasRegion background;
	private final LevelSource levelData = GameContext.getInstance().getLevelSource();
	private final Label.LabelStyle labelStyle;
	private boolean isPlayable;

	public DailyChallengeScreen(GameApp game) {
		super(game);
		labelStyle = new Label.LabelStyle(game.font, Color.BLACK);
		timerFont = FontFactory.create(30, Fonts.newFont);
		timerFont.setColor(Color.RED);
		AssetManager am = Assets.assets;
		background = am.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas atlas = am.get("newdata/dc.atlas", TextureAtlas.class);
		// Day 1 is forced playable on every construction, before any time check.
		GamePrefs.putBoolean("updated_labyrinth", true, "dailychallengeopentimecompleteDAY 1");
		currentDay = GamePrefs.getInt("updated_labyrinth", "unlockdailychallenge", 1);
		checkDayRollover();
		buildLayout(atlas);
	}

	private void checkDayRollover() {
		// Defaults to now when nothing is stored, which makes the wait a full 24 hours and so no
		// rollover happens.
		long lastOpenTime = GamePrefs.getLong("updated_labyrinth", "opendailychallengetime", System.currentTimeMillis());
		// 24 * 3600000 = 86,400,000 ms, which fits in int. For example, a last open 25 hours ago
		// gives -1 hour remaining, which triggers the rollover.
		long openTime = lastOpenTime + 24 * 3600000;
		long timeUntilRollover=openTime - System.currentTimeMillis();
		if (timeUntilRollover <= 0) {
			GamePrefs.putBoolean("updated_labyrinth", true, "dailychallengeopentimecompleteDAY " + currentDay);
			// rollOver is only reached from the constructor; the per-frame check below sets the
			// flag without calling it.
			game.controller.rollOver();
		}
	}

	private void buildLayout(TextureAtlas atlas) {
		// Clears everything the stage holds before this screen's actors are added.
		stage.clear();
		Image header = new Image(atlas.findRegion("dc_header"));
		header.setPosition(camera.viewportWidth / 2 - header.getWidth() / 2, 750);
		stage.addActor(header);
		buildLevelList(atlas);
		Image bottom = new Image(atlas.findRegion("bottom"));
		bottom.setPosition(camera.viewportWidth / 2 - bottom.getWidth() / 2, 0);
		stage.addActor(bottom);
		// Decided only for currentDay. It chooses both the footer text and whether drawTimer shows
		// the day or a countdown.
		isPlayable = GamePrefs.getBoolean("updated_labyrinth", "dailychallengeopentimecompleteDAY " + currentDay, false);
		if (isPlayable) {
			Image text = new Image(atlas.findRegion("nowplay"));
			text.setPosition(30, 25);
			stage.addActor(text);
		} else {
			Image text = new Image(atlas.findRegion("waittext"));
			text.setPosition(30, 10);
			stage.addActor(text);
		}
	}

	private void buildLevelList(TextureAtlas atlas) {
		contentTable = new Table();
		stage.addActor(contentTable);
		Skin listSkin = new Skin(atlas);
		levelTable = new Table(listSkin);
		final LevelListPane pane = new LevelListPane(levelTable);
		// The scroll pane is 480 by 680 at y = 50, with its origin at its centre.
		pane.setBounds(0, 50, 480, 680);
		pane.setOrigin(240, 340);
		contentTable.addActor(pane);
		int totalLevels = levelData.count();
		// One row per entry in the level source, with days numbered from 1.
		for (int level = 1; level <= totalLevels; level++) {
			Table row = new Table().pad(0, 0, 10, 0);
			Button btn = createLevelButton(listSkin, level);
			attachClickHandler(btn);
			row.add(btn);
			pane.addRow(row);
			levelTable.row();
		}
	}

	private void attachClickHandler(final Button button) {
		button.addListener(new TapListener() {

			@Override
			public void onTriggered() {
				// The button name holds the day number set in createLevelButton.
				int day = Integer.parseInt(button.getName());
				// Days beyond currentDay do nothing even if their flag is set, and earlier days
				// open only if their own flag is true.
				if (day <= currentDay) {
					boolean playable = GamePrefs.getBoolean("updated_labyrinth",
							"dailychallengeopentimecompleteDAY " + day, false);
					if (playable) {
						game.setScreen(new DailyLevelScreen(game, day));
					}
				}
			}
		});
	}

	private Button createLevelButton(Skin skin, int day) {
		Button btn = new Button(skin.getDrawable("strip_bg"));
		String name = "DAY " + day;
		Label nameLabel = new Label(name, labelStyle);
		nameLabel.moveBy(20, 30);
		btn.addActor(nameLabel);
		// Earlier days show a completed badge. Later days show play or a lock depending on their
		// flag, and the lock gets wider left padding (230 versus 130).
		if (day < currentDay) {
			Image clearLabel = new Image(skin.getDrawable("dc_completed"));
			btn.padLeft(130);
			btn.add(clearLabel);
		} else {
			boolean playable = GamePrefs.getBoolean("updated_labyrinth",
					"dailychallengeopentimecompleteDAY " + day, false);
			if (playable) {
				Image playLabel = new Image(skin.getDrawable("dc_play_text"));
				btn.padLeft(130);
				btn.add(playLabel);
			} else {
				Image lock = new Image(skin.getDrawable("lock"));
				btn.padLeft(230);
				btn.add(lock);
			}
		}
		btn.setName(day + "");
		return btn;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Runs before drawing, so a switch to a fresh screen happens before this frame renders.
		advanceDayIfReady();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		batch.end();
		stage.act(delta);
		stage.draw();
		drawTimer();
	}

	private void advanceDayIfReady() {
		long lastOpenTime = GamePrefs.getLong("updated_labyrinth", "opendailychallengetime", System.currentTimeMillis());
		long openTime = lastOpenTime + 24 * 3600000;
		boolean completed = GamePrefs.getBoolean("updated_labyrinth",
				"dailychallengeopentimecompleteDAY " + currentDay, false);
		// The completed check stops this from firing every frame once the flag is written.
		if (openTime - System.currentTimeMillis() <= 0 && !completed) {
			GamePrefs.putBoolean("updated_labyrinth", true, "dailychallengeopentimecompleteDAY " + currentDay);
			// A new instance re-reads the preferences, so the list and footer are rebuilt with the
			// newly playable day.
			game.setScreen(new DailyChallengeScreen(game));
		}
	}

	private void drawTimer() {
		batch.begin();
		// A playable day shows its label; otherwise the remaining milliseconds are formatted as a
		// countdown.
		if (isPlayable) {
			timerFont.draw(batch, "DAY " + currentDay, 320, 45);
		} else {
			long lastOpenTime = GamePrefs.getLong("updated_labyrinth", "opendailychallengetime",
					System.currentTimeMillis());
			long openTime = lastOpenTime + 24 * 3600000;
			long timeUntilRollover=openTime - System.currentTimeMillis();
			timerFont.draw(batch, TimeFormat.formatDuration(timeUntilRollover), 320, 45);
		}
		batch.end();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void onBack() {
		// Back leaves to PlayOptionsScreen.
		game.setScreen(new PlayOptionsScreen(game));
	}

	@Override
	public void show() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}
}
