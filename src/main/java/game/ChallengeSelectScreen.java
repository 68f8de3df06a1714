/*
 * Builds a list of stored challenges with an accept-code button and a shared-list button, and
 * rebuilds the whole stage whenever the store changes. A tap on a row plays it, or, when its
 * completion flag is set, first offers play again or share; a long press offers share or delete.
 * Two flags guard against doubled input: acceptInProgress while a code prompt is open, and
 * actionInProgress from a long press until its dialog is answered. Dialog and loader callbacks
 * queue their screen changes and rebuilds through Gdx.app.postRunnable, so these run on the render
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
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Lists stored challenges newest first. Tap plays a challenge, or asks first if it is already
 * completed; long press offers share or delete.
 */
public class ChallengeSelectScreen extends BaseScreen {
	private Table outerTable;
	private Table levelTable;
	/**
	 * Set by a long press and cleared by either answer of its dialog; while it is true, row taps
	 * do nothing.
	 */
	protected boolean actionInProgress;
	/**
	 * True from the moment the code prompt opens until its callback returns.
	 */
	private boolean acceptInProgress;
	/**
	 * Fetched once when the screen is built, so GameContext must already be initialised.
	 */
	private final ChallengeStore levels = GameContext.getInstance().getChallengeStore();

	private com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion background;
	private float viewWidth;
	private float viewHeight;
	private Skin skin;
	private Stage stage;

	
	public ChallengeSelectScreen(GameApp game){
		super(game);
		// Logs the challenge's elapsed seconds, formatted as a time, under this category and
		// action.
		game.controller.logEvent("CHALLENGE_PLAY_SCREEN", "clear", TimeFormat.formatSeconds(ChallengeLevel.getElapsedSeconds()));
		AssetManager assets = Assets.assets;
		TextureAtlas atlas = assets.get("newdata/res.atlas", TextureAtlas.class);
		TextureAtlas atlas2 = assets.get("newdata/mainscreen.atlas", TextureAtlas.class);
		background = atlas2.findRegion("bg");
		viewWidth = camera.viewportWidth;
		viewHeight = camera.viewportHeight;
	
		skin = new Skin(atlas);
		// The stage viewport takes the camera's viewport size, so stage coordinates match those
		// the background is drawn with.
		stage = new Stage(new StretchViewport(viewWidth, viewHeight));
		buildUi(skin);
	}
	
	/**
	 * Clears the stage and rebuilds everything. It is called again after a code is accepted and
	 * after a delete, so the list matches the store's current count.
	 */
	private void buildUi(Skin skin) {
		// Removes every actor along with its listeners, so a rebuild never doubles rows or
		// buttons.
		stage.clear();
		Button header = new Button(skin.getDrawable("challenge_header"));
		header.setPosition(viewWidth/2 - header.getWidth()/2, 740);
		stage.addActor(header);

		Button enterCode = new Button(skin
				.getDrawable("accept_challenge_btn_n"));
		enterCode.setPosition(30, 650);

		enterCode.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				// Ignores repeat taps while a code prompt is open. The flag is cleared in the
				// callback whatever the result, but the list is rebuilt only on success.
				if (acceptInProgress) {
					return;
				}
				acceptInProgress = true;
				ButtonSound.playClick();
				// Hands the loader a capture of the current frame's buffer.
				ChallengeLoader loader = new ChallengeLoader(game, ScreenUtils
						.getFrameBufferTexture());
				loader.setCallback(new BooleanCallback() {

					@Override
					public void onResult(boolean result) {
						acceptInProgress = false;
						if (!result) {
							return;
						}

						// The rebuild is queued for the next frame instead of running inside the
						// callback, so the stage only changes on the render thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								buildUi(skin);
							}
						});
					}
				});
				loader.promptForCode();
			}
		});

		stage.addActor(enterCode);
		
		Button see = new Button(skin.getDrawable("share_btn_n"));
		see.setPosition(330, 660);
		see.setSize(120, see.getHeight());
		see.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				// The shared list opens only when at least one challenge is stored; otherwise a
				// toast is shown.
				if (GameContext.getInstance().getChallengeStore().count() > 0) {
					game.setScreen(new ShareLevelsScreen(game, true));
				} else {
					GameContext.getInstance().getController()
							.showMessage("First accept levels");
				}
			}
		});
		stage.addActor(see);

		// more than seven stored challenges: clear the first one
		if (levels.count() > 7) {
			// Only one entry is cleared per build, and this happens before the rows below are
			// read, so the cleared challenge never gets a row.
			resetLevel(levels.getLevelName(1));
		}

		outerTable = new Table();
		stage.addActor(outerTable);
		levelTable = new Table(skin);
		LevelListPane listPane = new LevelListPane(levelTable);
		// The pane is 480 by 630 with its origin at the centre (240, 315).
		listPane.setBounds(0, 0, 480, 630);
		listPane.setOrigin(240, 315);
		outerTable.addActor(listPane);

		// Store indices are 1-based, so this runs from count down to 1 and the highest index is
		// listed first.
		for (int i = levels.count(); i >= 1; i--) {
			// Each strip sits in its own table with 15 pixels of bottom padding, which spaces the
			// rows.
			Table cell = new Table().pad(0, 0, 15, 0);
			Button btn = createLevelButton(skin, i);
			addLevelListeners(btn);
			cell.add(btn);
			listPane.addRow(cell);
			levelTable.row();
		}
	}

	private void addLevelListeners(final Button button) {
		final ChallengeSelectScreen screen = this;
		button.addListener(new LevelGestureListener() {
			@Override
			public boolean longPress(Actor actor, float x, float y) {
				// The name is the row's store index, as written by createLevelButton.
				int number = Integer.parseInt(button.getName());
				// Makes the click listener ignore the tap that ends this long press. Both dialog
				// buttons clear the flag again.
				screen.actionInProgress = true;
				showSavedOptions(number);
				return false;
			}
		});
		button.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				if (actionInProgress) {
					return;
				}

				ButtonSound.playClick();
				int level = Integer.parseInt(button.getName());
				// A challenge counts as completed when "challengecompleted" plus its key is true;
				// an unset flag reads false.
				if (GamePrefs.getBoolean("updated_labyrinth",
						"challengecompleted" + levels.getLevelName(level),
						false)) {
					showCompletedOptions(level);
				} else {
					playLevel(level);
				}
			}
		});
	}

	private Button createLevelButton(Skin skin, int levelNo) {
		String key = levels.getLevelName(levelNo);
		// The same completion flag that decides what a tap does also picks this row's status text.
		String completed = GamePrefs.getBoolean("updated_labyrinth",
				"challengecompleted" + key, false) ? "Completed"
				: "Not Completed";

		// Both labels share one style: the game font in a fixed colour.
		Label.LabelStyle style = new Label.LabelStyle(game.font,
				Color.valueOf("e5c5a1"));
		Label lab = new Label(key, style);
		Label lab2 = new Label(completed, style);
		// Within the strip, the key sits at x 20 and the status at x 250, both at y 30.
		lab.moveBy(20, 30);
		lab2.moveBy(250, 30);

		Button cell = new Button(skin.getDrawable("bg_strip"));
		cell.addActor(lab);
		cell.addActor(lab2);

		// The name holds the store index as digits, which both listeners read back with
		// Integer.parseInt.
		cell.setName("" + levelNo);
		return cell;
	}

	protected void playLevel(int level) {
		// World and level are zeroed and only the challenge index is set before the level screen
		// opens.
		LevelIds.setPackage(0);
		LevelIds.setCurrentId(0);
		LevelIds.setChallengeId(level);
		game.setScreen(new ChallengeLevelScreen(game));
	}

	protected void showCompletedOptions(final int level) {
		// The ok button, PLAY AGAIN, calls onConfirm, and the cancel button, SHARE, calls
		// onCancel.
		GameContext.getInstance().getDialogProvider().showConfirmDialog(
						new ConfirmListener() {
							@Override
							public void onConfirm() {
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										playLevel(level);
									}
								});
							}

							@Override
							public void onCancel() {
								String id = levels.getLevelName(level);
								String name = levels.getLevelData(level);
								// The stored time goes into the share; a time that was never set
								// reads 0.
								int time = GamePrefs.getInt(
										"updated_labyrinth",
										"challenge_level_time"
												+ id, 0);
								// Whatever the share result, the player is sent to the menu on the
								// next frame.
								new LevelShareLauncher().share(game, name, id, time,
										true, new BooleanCallback() {
											@Override
											public void onResult(boolean result) {
												Gdx.app.postRunnable(new Runnable() {
													@Override
													public void run() {
														game.setScreen(new MenuScreen(
																game));
													}
												});
											}
										});
							}
						}, "", "What do you want to do? ", "PLAY AGAIN",
						"SHARE");
	}

	/**
	 * Here the ok button, Share, calls onConfirm, and the cancel button, Delete, calls onCancel.
	 */
	protected void showSavedOptions(int index) {
		final String key = levels.getLevelName(index);
		GameContext.getInstance().getDialogProvider().showConfirmDialog(
						new ConfirmListener() {

							@Override
							public void onConfirm() {
								actionInProgress = false;
								// A stored time above 0 is required to share. Reset challenges
								// hold -1 and unset ones default to 0, so neither can be shared.
								if (GamePrefs
										.getInt("updated_labyrinth",
												"challenge_level_time"
														+ key, 0) > 0) {
									String name = levels.getLevelData(index);
									int time = GamePrefs.getInt(
											"updated_labyrinth",
											"challenge_level_time"
													+ key, 0);
									// No callback is passed, so this screen stays open after the
									// share.
									new LevelShareLauncher().share(game, name, key,
											time, true, null);
								} else {
									GameContext.getInstance().getController()
											.showMessage("First complete it");
								}
							}

							@Override
							public void onCancel() {
								actionInProgress = false;
								// The store changes before the rebuild is queued, so the rebuilt
								// list no longer has this row.
								resetLevel(key);
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										buildUi(skin);
									}
								});
							}
						}, "", "What do you want to do?", "Share", "Delete");
	}

	/**
	 * Clears every trace of a challenge: its completion flag, its store entry, its saved progress,
	 * and its time, which becomes -1.
	 */
	private void resetLevel(String id) {
		// Used both for a delete and for the cap on stored challenges; the id is the store name,
		// not an index.
		GamePrefs.putBoolean("updated_labyrinth", false,
				"challengecompleted" + id);
		levels.deleteLevel(id);
		GameContext.getInstance().getShareLevelStore().remove(id);
		GamePrefs.putInt("updated_labyrinth", -1,
				"challenge_level_time" + id);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, viewWidth, viewHeight);
		batch.end();

		// Any exception while updating or drawing the stage sends the player back to the menu.
		try {
			stage.act(delta);
			stage.draw();
		} catch (Exception e) {
			game.setScreen(new MenuScreen(game));
		}

	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void show() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The stage is added before this screen, so UI widgets get input first.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void onBack() {
		game.setScreen(new MenuScreen(game));
	}

	/**
	 * An empty abstract subclass; each row's long-press listener subclasses it anonymously and
	 * overrides only longPress.
	 */
	abstract class LevelGestureListener extends ActorGestureListener {
	}
}
