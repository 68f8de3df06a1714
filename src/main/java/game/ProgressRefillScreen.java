/*
 * Refill popup shown while the player waits for balls. It reads the bar balance and the time the
 * balls reached zero, then counts down 30 minutes from that time on every frame. When the
 * countdown ends it sets ballcount to 5 and opens MenuScreen. Tapping the "10" image spends ten
 * bars and sets ballcount to 20 at once. The middle button opens StoreScreen when all four
 * platinumstore flags are set and InstantRefillScreen otherwise. Fonts are created in show and
 * disposed in hide, so render depends on show having run first.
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ProgressRefillScreen extends BaseScreen {

	private TextureAtlas.AtlasRegion background;
	private TextureAtlas.AtlasRegion popup;

	/**
	 * This field hides the inherited stage, so addButtons and render use this StretchViewport
	 * stage.
	 */
	private Stage stage;
	private BitmapFont font;
	private BitmapFont font1;
	/**
	 * Epoch milliseconds of when the balls hit zero; if the pref is missing it defaults to
	 * construction time, which gives a full 30 minutes.
	 */
	private long start;
	private int countdown;
	/**
	 * Read once at construction, so the displayed balance is not refreshed while the screen is
	 * open.
	 */
	private int pbar;

	public ProgressRefillScreen(GameApp game) {
		super(game);
		background = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas rsrc = Assets.assets.get("newdata/res.atlas", TextureAtlas.class);
		popup = rsrc.findRegion("popup_bg");
		stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight));
		addButtons(rsrc,Assets.assets);

		pbar = GamePrefs.getInt("platinumstore", "pbar");
		start = GamePrefs.getLong("platinumstore","ballszerotime",System.currentTimeMillis());
		game.controller.refresh();
	}
	// spends ten bars for an immediate refill of twenty balls
	private void completeRefill() {
		GamePrefs.putLong("platinumstore","ballszerotime",-1);
		int bal = GamePrefs.getInt("platinumstore", "pbar");
		// Here putInt takes the file, then the value, then the key; for example a balance of 25 is
		// stored as 15.
		GamePrefs.putInt("platinumstore", bal-10, "pbar");
		GamePrefs.putInt("platinumstore", 20, "ballcount");
		// The level package index is set one below the stored unlockpackage value, so a stored 3
		// selects package 2.
		LevelIds.setPackage(GamePrefs.getInt("updated_labyrinth", "unlockpackage")-1);
		game.setScreen(new MenuScreen(game));
	}
	private void addButtons(TextureAtlas rsrc, AssetManager assets) {
		// The atlas passed in is replaced by the same lookup from the asset manager.
		rsrc = assets.get("newdata/res.atlas", TextureAtlas.class);
		Image bar = new Image(rsrc.findRegion("noofbar_bg"));
		bar.setSize(120, 50);
		// setSize runs first so getWidth returns 120. For a 480-wide viewport this places the bar
		// at x 310, which leaves 50 units to the right edge.
		bar.setPosition(camera.viewportWidth - bar.getWidth() - 50, 740);
		stage.addActor(bar);

		Image outbg = new Image(rsrc.findRegion("outbg"));
		outbg.setPosition(70,330);
		stage.addActor(outbg);

		Image editText = new Image(rsrc.findRegion("10_n"));
		editText.setPosition(100,320);

		editText.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				completeRefill();
			}
		});
		stage.addActor(editText);

		// All four flags (invite, video, rateus, likepage) are required; if any one is missing,
		// the instant refill button is shown instead.
		if(GamePrefs.isSet("platinumstore", "invite") && GamePrefs.isSet("platinumstore", "video") && GamePrefs.isSet("platinumstore", "rateus") && GamePrefs.isSet("platinumstore", "likepage")){
			Image buy = new Image(rsrc.findRegion("buy_bar"));
			buy.setPosition(100,220);
			buy.addListener(new TapListener() {
				@Override
				public void onTriggered() {
					game.setScreen(new StoreScreen(game));
				}
			});
			stage.addActor(buy);
		}
		else{
			Image instantRefill = new Image(rsrc.findRegion("nistant_refill_n"));
			instantRefill.setPosition(100,220);
			instantRefill.addListener(new TapListener() {
				@Override
				public void onTriggered() {
					game.setScreen(new InstantRefillScreen(game));
				}
			});
			stage.addActor(instantRefill);
		}

		Image wait = new Image(rsrc.findRegion("wait_n"));
		wait.setPosition(100,120);
		stage.addActor(wait);
	}

	@Override
	public void render(float delta) {
		updateCountdown();
		// Drawing is skipped on the frame where updateCountdown has already switched to
		// MenuScreen.
		if(countdown <= 0) return;
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		//background
		batch.draw(background,0,0,camera.viewportWidth,camera.viewportHeight);
		batch.draw(popup, 50, 75, camera.viewportWidth - 100, camera.viewportHeight - 150);
		batch.end();
		stage.act(delta);
		stage.draw();
		batch.begin();
		font.draw(batch,"20", 240, 510);
		// The balance is drawn over the bar image near the top right.
		font1.draw(batch, ""+pbar, 375, 770);
		// The remaining time is passed to TimeFormat in whole seconds.
		font1.draw(batch, TimeFormat.formatSeconds(countdown),265,165);
		batch.end();
	}

	@Override
	public void dispose() {
	}
	@Override
	public void hide() {
		// The fonts are released here and rebuilt in show, so this screen can be shown again.
		font1.dispose();
		font.dispose();
		super.hide();
	}
	// refills five balls once the 30 minute wait is over
	private void updateCountdown() {
		long now = System.currentTimeMillis();
		long diff = now - start;
		// Integer division drops partial seconds. For example, 600,000 ms elapsed gives 600 s, so
		// the countdown reads 1200.
		countdown = (int)(1800L - diff / 1000L);
		if(countdown <= 0){
			// The ball count is set to 5, not increased by 5.
			GamePrefs.putInt("platinumstore", 5, "ballcount");
			LevelIds.setPackage(GamePrefs.getInt("updated_labyrinth", "unlockpackage")-1);
			game.setScreen(new MenuScreen(game));
		}
	}
	@Override
	public void show() {
		// The fonts are made on each show, since hide releases them.
		font  = FontFactory.create(60,Fonts.levelScreenFont);
		font.setColor(Color.valueOf("cf5d17ff"));
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

		font1 = FontFactory.create(25,Fonts.levelScreenFont);
		font1.setColor(Color.WHITE);
		font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		// Here the stage receives input events before this screen does.
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}
	@Override
	public void onBack() {
		game.setScreen(new HomeScreen(game, false));
	}
}
