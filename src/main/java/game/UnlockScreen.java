/*
 * Screen for unlocking the next level pack. Each pack, keyed by the stored unlockpackage id, has
 * three tasks whose done flags persist in the "questfile" prefs as taskstatusN plus that id. The
 * constructor reads the platinum balance, the pack id and the flags, sets the buy-out price and
 * builds the stage. Tapping the next open task opens a QuestScreen for it. Tapping the lower
 * platinum bar spends platinum to mark all remaining tasks done. render checks the flags every
 * frame; once all three are set it advances the stored pack id and returns to the menu.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class UnlockScreen extends BaseScreen {

	/**
	 * Screen y of the row of three tick marks.
	 */
	private final int tickY = 530;

	/**
	 * All task buttons share this x, and their rows step down by 90 units.
	 */
	private final int taskX = 120;
	private final int task1Y = 440;
	private final int task2Y = 350;
	private final int task3Y = 260;

	private AssetManager assets;
	private TextureAtlas.AtlasRegion backgroundRegion;
	private TextureAtlas.AtlasRegion popupRegion;
	private BitmapFont font;

	/**
	 * Balance shown at the top; the buy listener reads prefs rather than this field.
	 */
	private int platinum;
	private boolean task1Done, task2Done, task3Done;
	private int levelId;
	/**
	 * Price of buying out the remaining tasks: 25 with two done, 35 with one done, 50 with none.
	 */
	private int nextCost;

	private float screenWidth, screenHeight;

	protected void openLevel(int levelNumber) {
		// QuestScreen gets the task number and the current pack id.
		game.setScreen(new QuestScreen(game, levelNumber, levelId));
	}

	public UnlockScreen(final GameApp game) {
		super(game);

		screenWidth = camera.viewportWidth;
		screenHeight = camera.viewportHeight;

		// getInt takes the file and then the key, while putInt takes the file, the value and then
		// the key.
		platinum = GamePrefs.getInt("platinumstore", "pbar");
		levelId = GamePrefs.getInt("updated_labyrinth", "unlockpackage");

		assets = Assets.assets;
		backgroundRegion = assets.get("newdata/mainscreen.atlas",
				TextureAtlas.class).findRegion("bg");

		TextureAtlas mainAtlas = assets.get("newdata/res.atlas",
				TextureAtlas.class);
		popupRegion = mainAtlas.findRegion("popup_bg");

		font = game.font;

		task1Done = GamePrefs.getBoolean("questfile", "taskstatus1" + levelId,
				false);
		task2Done = GamePrefs.getBoolean("questfile", "taskstatus2" + levelId,
				false);
		task3Done = GamePrefs.getBoolean("questfile", "taskstatus3" + levelId,
				false);
		// Tiers are checked from the most progressed down; the same order decides the charge in
		// the buy listener.
		if (task2Done) {
			nextCost = 25;
		} else if (task1Done) {
			nextCost = 35;
		} else {
			nextCost = 50;
		}

		// The stage starts empty before this screen's actors are added.
		stage.clear();

		TextureAtlas mainAtlas2 = assets.get("newdata/res.atlas",
				TextureAtlas.class);
		Image platinumBackground = new Image(
				mainAtlas2.findRegion("noofbar_bg"));
		// Top bar behind the balance that render draws at (380, 762).
		platinumBackground.setPosition(315, 730);
		stage.addActor(platinumBackground);
		buildLayout(mainAtlas, mainAtlas2);
	}

	private void buildLayout(TextureAtlas mainAtlas, TextureAtlas mainAtlas2) {
		Image topTitleImg = new Image(mainAtlas.findRegion("unlockheader"));
		topTitleImg.setPosition(screenWidth / 2 - topTitleImg.getWidth() / 2,
				630);
		stage.addActor(topTitleImg);

		Image orTxtImg = new Image(mainAtlas.findRegion("ortxt"));
		orTxtImg
				.setPosition(screenWidth / 2 - orTxtImg.getWidth() / 2, 200);
		stage.addActor(orTxtImg);

		Image platinumBackground = new Image(
				mainAtlas2.findRegion("noofbar_bg"));
		// This second bar, centred at y 140, is the buy button; render draws the price over it at
		// (245, 172).
		platinumBackground.setPosition(camera.viewportWidth / 2
				- platinumBackground.getWidth() / 2, 140);
		platinumBackground.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();

				// The balance is read anew from prefs, so bars bought in the store count here.
				int currentPlatinum = GamePrefs.getInt("platinumstore", "pbar");
				// The charge follows the current tier. For example, with only task 1 done and 40
				// bars, 40 >= 35 leaves 5 bars and marks tasks 2 and 3 done. Every successful
				// branch leaves all three flags true, so the layout isn't rebuilt: render leaves
				// the screen on the next frame.
				if (task2Done) {
					if (currentPlatinum >= 25) {
						currentPlatinum -= 25;
						GamePrefs.putBoolean("questfile", "taskstatus3"
								+ levelId, true);
						task3Done = true;
						GamePrefs.putInt("platinumstore", currentPlatinum,
								"pbar");
					} else {
						openStore();
					}
				} else if (task1Done) {
					if (currentPlatinum >= 35) {
						currentPlatinum -= 35;
						GamePrefs.putBoolean("questfile", "taskstatus3"
								+ levelId, true);
						GamePrefs.putBoolean("questfile", "taskstatus2"
								+ levelId, true);
						task2Done = true;
						task3Done = true;
						GamePrefs.putInt("platinumstore", currentPlatinum,
								"pbar");
					} else {
						openStore();
					}
				} else {
					if (currentPlatinum >= 50) {
						currentPlatinum -= 50;
						GamePrefs.putBoolean("questfile", "taskstatus1"
								+ levelId, true);
						GamePrefs.putBoolean("questfile", "taskstatus2"
								+ levelId, true);
						GamePrefs.putBoolean("questfile", "taskstatus3"
								+ levelId, true);
						task1Done = true;
						task2Done = true;
						task3Done = true;
						GamePrefs.putInt("platinumstore", currentPlatinum,
								"pbar");
					} else {
						openStore();
					}
				}
			}

			// Shows the shortage message, then switches to the store. When this screen is shown
			// again, show reads the balance anew.
			private void openStore() {
				GameContext.getInstance().getController()
						.showMessage("You dont have enough Platinum bars");
				game.setScreen(new StoreScreen(game));
			}
		});
		stage.addActor(platinumBackground);

		// The skin wraps the atlas, so drawables are looked up by region name.
		Skin skin = new Skin(mainAtlas);
		addTickMarks(mainAtlas);

		// Rows up to the highest done task show complete, the next one is active and the rest are
		// idle. Only active buttons get a listener, so only the next undone task can be opened.
		if (task3Done) {
			addTask1Complete(mainAtlas, skin);
			addTask2Complete(mainAtlas, skin);
			addTask3Complete(mainAtlas, skin);
		} else if (task2Done) {
			addTask1Complete(mainAtlas, skin);
			addTask2Complete(mainAtlas, skin);
			addTask3Active(mainAtlas, skin);
		} else if (task1Done) {
			addTask1Complete(mainAtlas, skin);
			addTask2Active(mainAtlas, skin);
			addTask3Idle(mainAtlas, skin);
		} else {
			addTask1Active(mainAtlas, skin);
			addTask2Idle(mainAtlas, skin);
			addTask3Idle(mainAtlas, skin);
		}
	}

	/**
	 * Tick marks at x 110, 210 and 310 show each task's flag on its own, regardless of the row
	 * states below.
	 */
	private void addTickMarks(TextureAtlas mainAtlas) {
		Image task1TickMark, task2TickMark, task3TickMark;

		if (task1Done) {
			task1TickMark = new Image(mainAtlas.findRegion("tick_ok"));
		} else {
			task1TickMark = new Image(mainAtlas.findRegion("tick_no"));
		}
		task1TickMark.setPosition(110, tickY);
		stage.addActor(task1TickMark);

		if (task2Done) {
			task2TickMark = new Image(mainAtlas.findRegion("tick_ok"));
		} else {
			task2TickMark = new Image(mainAtlas.findRegion("tick_no"));
		}
		task2TickMark.setPosition(210, tickY);
		stage.addActor(task2TickMark);

		if (task3Done) {
			task3TickMark = new Image(mainAtlas.findRegion("tick_ok"));
		} else {
			task3TickMark = new Image(mainAtlas.findRegion("tick_no"));
		}
		task3TickMark.setPosition(310, tickY);
		stage.addActor(task3TickMark);
	}

	private void addTask1Active(TextureAtlas taskAtlas, Skin skin) {
		Button task1 = new Button(skin.getDrawable("task1_current"));
		task1.setPosition(taskX, task1Y);
		task1.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				openLevel(1);
			}
		});

		stage.addActor(task1);

	}

	private void addTask2Idle(TextureAtlas taskAtlas, Skin skin) {
		Button task2 = new Button(skin.getDrawable("task2_nofocus"));
		task2.setPosition(taskX, task2Y);
		stage.addActor(task2);
	}

	private void addTask3Idle(TextureAtlas taskAtlas, Skin skin) {
		Button task3 = new Button(skin.getDrawable("task3_nonfocus"));
		task3.setPosition(taskX, task3Y);
		stage.addActor(task3);
	}

	private void addTask2Active(TextureAtlas taskAtlas, Skin skin) {
		Button task2 = new Button(skin.getDrawable("task2_current"));
		task2.setPosition(taskX, task2Y);
		task2.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				openLevel(2);
			}
		});

		stage.addActor(task2);
	}

	private void addTask3Active(TextureAtlas taskAtlas, Skin skin) {
		// The same drawable serves as the up, down and checked image, so the button looks the same
		// when pressed.
		Button task3 = new Button(skin.getDrawable("task3_current"),
				skin.getDrawable("task3_current"),
				skin.getDrawable("task3_current"));
		task3.setPosition(taskX, task3Y);
		task3.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				openLevel(3);
			}
		});

		stage.addActor(task3);
	}

	private void addTask3Complete(TextureAtlas taskAtlas, Skin skin) {
		Button task3 = new Button(skin.getDrawable("task3_complete"));
		task3.setPosition(taskX, task3Y);
		stage.addActor(task3);
	}

	private void addTask2Complete(TextureAtlas taskAtlas, Skin skin) {
		Button task2 = new Button(skin.getDrawable("task2_complete"));
		task2.setPosition(taskX, task2Y);
		stage.addActor(task2);
	}

	private void addTask1Complete(TextureAtlas taskAtlas, Skin skin) {
		Button task1 = new Button(skin.getDrawable("task1_complete"));
		task1.setPosition(taskX, task1Y);
		stage.addActor(task1);
	}

	@Override
	public void dispose() {

	}

	@Override
	public void render(float delta) {
		// All three done: the next pack id is stored, which a later UnlockScreen reads in its
		// constructor, and the menu replaces this screen before anything is drawn.
		if ((true == task3Done && true == task2Done && true == task1Done)) {
			GamePrefs.putInt("updated_labyrinth", levelId + 1, "unlockpackage");
			game.setScreen(new MenuScreen(game));
			return;
		}

		// Draw order: background and popup first, then the stage actors, then the text on top.
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		batch.draw(backgroundRegion, 0, 0, screenWidth, screenHeight);
		batch.draw(popupRegion, 50, 100, screenWidth - 100, screenHeight - 200);
		batch.end();

		stage.act(delta);
		stage.draw();

		batch.begin();
		// The price sits on the buy bar, and the balance sits on the top bar.
		font.draw(batch, " " + nextCost, 245, 172);
		font.draw(batch, platinum + "", 380, 762);
		batch.end();
	}

	@Override
	public void show() {
		// Read again, as the store returns to this screen with bars bought.
		platinum = GamePrefs.getInt("platinumstore", "pbar");
		// The stage comes first, so its actors get input before the screen's own handling.
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(stage);
		im.addProcessor(this);
		Gdx.input.setInputProcessor(im);
	}

	@Override
	public void onBack() {
		// Back leaves without changing any task or pack state.
		game.setScreen(new MenuScreen(game));
	}

	@Override
	public void hide() {
		super.hide();
	}
}
