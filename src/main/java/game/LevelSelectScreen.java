/*
 * Shows the player's own levels as a list of strips under a header with create and share buttons,
 * and sends taps and long presses on each strip to play, share or delete actions. The constructor
 * loads the atlases and creates a Stage whose virtual size matches the inherited camera, then
 * calls buildLayout, which rebuilds every actor from the level store. A tap plays the level
 * directly or, once a best time is stored, asks whether to play or share. A long press sets
 * longPressActive and opens a share/delete dialog; deleting rebuilds the layout on the render
 * thread.
 */
package game;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class LevelSelectScreen extends BaseScreen {

	private Table levelTable;
	private Table levelContainer;
	/**
	 * Set by the long-press handler so the tap that ends the same touch is ignored; both buttons
	 * of the long-press dialog clear it again.
	 */
	private boolean longPressActive;
	private final MyLevelStore levelManager = GameContext.getInstance().getLevelStore();
	private float screenWidth;
	private float screenHeight;
	private TextureAtlas.AtlasRegion background;
	private Skin skin;
	private Stage stage;

	public LevelSelectScreen(GameApp gameRoot) {
		super(gameRoot);
		AssetManager manager = Assets.assets;
		// Stage size is copied from the camera so the absolute positions used in buildLayout fall
		// in the same coordinate space as the background.
		screenWidth = camera.viewportWidth;
		screenHeight = camera.viewportHeight;
		TextureAtlas atlas = manager.get("newdata/res.atlas", TextureAtlas.class);
		background = manager.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");

		skin = new Skin(atlas);
		stage = new Stage(new StretchViewport(screenWidth, screenHeight));

		buildLayout(skin);
	}

	private void buildLayout(Skin skin) {
		// Clears the previous actors so a rebuild after a delete does not stack a second copy of
		// every button.
		stage.clear();

		Button header = new Button(skin.getDrawable("mylevel_header"));
		// Centres the header horizontally; with a 480-wide viewport and a 200-wide header, x is
		// 240 - 100 = 140.
		header.setPosition(camera.viewportWidth / 2 - header.getWidth() / 2, 740);
		stage.addActor(header);

		Button createButton = new Button(skin.getDrawable("create_level_btn_n"));
		createButton.setPosition(30, 650);
		createButton.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.setScreen(new LevelEditorScreen(game, true));
			}
		});
		stage.addActor(createButton);

		Button shareButton = new Button(skin.getDrawable("share_btn_n"));
		shareButton.setPosition(330, 660);
		shareButton.setSize(120, shareButton.getHeight());
		shareButton.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				// Sharing only opens when the store holds at least one level; otherwise a message
				// is shown instead.
				if (GameContext.getInstance().getLevelStore().count() > 0) {
					game.setScreen(new ShareLevelsScreen(game, false));
				} else {
					GameContext.getInstance().getController().showMessage("First create level");
				}
			}
		});
		stage.addActor(shareButton);

		// With more than seven own levels the first one is removed.
		if (levelManager.count() > 7) {
			// Indexes are 1-based, so this deletes the oldest entry by name, including its stored
			// time and share entry. Only one level goes per build, so with 9 levels 8 remain
			// listed.
			deleteLevel(levelManager.getLevelName(1));
		}

		levelContainer = new Table();
		stage.addActor(levelContainer);

		levelTable = new Table(skin);
		LevelListPane levelList = new LevelListPane(levelTable);

		levelList.setBounds(0f, 0f, 480f, 630f);
		levelList.setOrigin(480f / 2f, 630f / 2f);
		levelContainer.addActor(levelList);

		Table inner;
		// Counts down so the highest index is listed first; each index is stored in its button's
		// name for the listeners.
		for (int i=levelManager.count(); i >= 1; --i) {
			inner = new Table().pad(0f, 0f, 10f, 0f);

			Button button = this.createLevelButton(skin, i);
			this.addLevelListeners(button);
			inner.add(button);

			levelList.addRow(inner);
			levelTable.row();
		}
	}

	private void addLevelListeners(final Button button) {
		final LevelSelectScreen screen = this;
		button.addListener(new LongPressListener() {

			@Override
			public boolean longPress(Actor actor, float x, float y) {
				// The strip's index comes back from the name set in createLevelButton.
				int index = Integer.parseInt(button.getName());
				screen.longPressActive =  true;
				screen.showCompletedOptions(index);
				return false;
			}
		});

		button.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				// A tap after a long press is dropped until the dialog resets the flag.
				if (longPressActive){
					return;
				}
				ButtonSound.playClick();
				int index = Integer.parseInt(button.getName());
				// A stored time above 0 marks the level as completed; missing keys read as 0.
				int bestTime = GamePrefs.getInt("updated_labyrinth", "my_level_time" + levelManager.getLevelName(index), 0);
				if (bestTime > 0) {
					screen.showPlayOrShareDialog(index);
				} else {
					screen.playLevel(index);
				}
			}
		});
	}

	/**
	 * Abstract only so the anonymous subclass above can override just longPress.
	 */
	abstract class LongPressListener extends ActorGestureListener {}

	private Button createLevelButton(Skin skin, int level) {
		String levelName = levelManager.getLevelName(level);

		String completedText = "Not Completed";
		// Uses the same key and test as the tap handler, so the label agrees with whether a dialog
		// or direct play follows.
		if (GamePrefs.getInt("updated_labyrinth", "my_level_time" + levelName, 0) > 0) {
			completedText = "Completed";
		}

		Label.LabelStyle style = new Label.LabelStyle(game.font, Color.valueOf("e5c5a1"));

		Label label1 = new Label(levelName, style);
		Label label2 = new Label(completedText, style);
		// Offsets are relative to the strip, placing the name at the left and the status further
		// right.
		label1.moveBy(20f, 30f);
		label2.moveBy(250f, 30f);

		Button btn = new Button(skin.getDrawable("bg_strip"));
		btn.addActor(label1);
		btn.addActor(label2);
		btn.setName("" + level);

		return btn;
	}

	protected void playLevel(int level) {
		// Package and challenge ids are reset to 0 before the current id is set to this level's
		// index.
		LevelIds.setPackage(0);
		LevelIds.setChallengeId(0);
		LevelIds.setCurrentId(level);
		game.setScreen(new OwnLevelScreen(game));
	}

	protected void showPlayOrShareDialog(final int level) {
		// In this dialog onCancel shares and onConfirm plays.
		GameContext.getInstance().getDialogProvider().showConfirmDialog(new ConfirmListener() {
			@Override
			public void onCancel() {
				String levelName = levelManager.getLevelName(level);
				String levelData = levelManager.getLevelData(level);
				int bestTime = GamePrefs.getInt("updated_labyrinth", "my_level_time" + levelName, 0);
				LevelShareLauncher launcher = new LevelShareLauncher();
				launcher.share(game, levelData, levelName, bestTime, false, new BooleanCallback() {
					@Override
					public void onResult(boolean success) {
						// The screen change is posted to the render thread and happens whether or
						// not sharing succeeded.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								game.setScreen(new MenuScreen(game));
							}
						});
					}
				});
			}

			@Override
			public void onConfirm() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						playLevel(level);
					}
				});
			}
		}, "", "What do you want to do? ", "PLAY AGAIN", "SHARE");
	}

	private void showCompletedOptions(final int level) {
		// Here onCancel deletes the level and onConfirm shares it.
		GameContext.getInstance().getDialogProvider().showConfirmDialog(new ConfirmListener() {
			@Override
			public void onCancel() {
				longPressActive = false;
				String levelName = levelManager.getLevelName(level);
				deleteLevel(levelName);
				// The list is rebuilt on the render thread so the deleted strip disappears and the
				// remaining indexes are renumbered.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						buildLayout(skin);
					}
				});
			}

			@Override
			public void onConfirm() {
				String levelName = levelManager.getLevelName(level);
				if (GamePrefs.getInt("updated_labyrinth", "my_level_time" + levelName, 0) > 0) {
					String levelData = levelManager.getLevelData(level);
					int bestTime = GamePrefs.getInt("updated_labyrinth", "my_level_time" + levelName, 0);
					LevelShareLauncher launcher = new LevelShareLauncher();
					// No callback is passed, so this screen stays open after sharing.
					launcher.share(game, levelData, levelName, bestTime, false, null);
				} else {
					GameContext.getInstance().getController().showMessage("First complete it");
				}
				longPressActive = false;
			}
		}, "", "What do you want to do?", "Share", "Delete");
	}

	private void deleteLevel(String levelName) {
		// Resets the stored time for this name to 0 so a later level with the same name starts
		// uncompleted.
		GamePrefs.putInt("updated_labyrinth", 0, "my_level_time" + levelName);
		levelManager.deleteLevel(levelName);
		GameContext.getInstance().getShareLevelStore().remove(levelName);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The background is drawn after the base render and before the stage, so the stage actors
		// appear on top of it.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		batch.end();
		try {
			stage.act(delta);
			stage.draw();
		} catch (Exception ex) {
			game.setScreen(new MenuScreen(game));
		}
	}

	@Override
	public void hide()
	{
		super.hide();
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void show() {
		// This screen is added before the stage, so it receives each input event first.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(this.stage);
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void onBack() {
		game.setScreen(new MenuScreen(game));
	}
}
