/*
 * Refill popup with no bar option. It shows a wait image, a buy button that opens StoreScreen and
 * a button that opens InstantRefillScreen. It counts down 30 minutes from the stored time the
 * balls reached zero. When the time runs out it sets ballcount to 5, selects the level package
 * from unlockpackage and opens MenuScreen. Fonts are created in show and disposed in hide, so
 * render depends on show having run first.
 */
package game;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WaitRefillScreen extends BaseScreen {
	private TextureAtlas.AtlasRegion background;
	private TextureAtlas.AtlasRegion popup;

	private BitmapFont font;
	/**
	 * This field hides the inherited stage, so the constructor and render use this StretchViewport
	 * stage.
	 */
	private Stage stage;
	private BitmapFont font1;

	private long start;
	private int countdown;

	public WaitRefillScreen(GameApp game) {
		super(game);
		background = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas rsrc = Assets.assets.get("newdata/res.atlas", TextureAtlas.class);
		popup = rsrc.findRegion("popup_bg");
		stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight));
		Image outbg = new Image(rsrc.findRegion("outbg"));
		outbg.setPosition(70,330);
		stage.addActor(outbg);
		// The wait image has no listener and only displays.
		Image editText1 =new Image(rsrc.findRegion("wait_n"));
		editText1.setPosition(100,320);

		stage.addActor(editText1);

		Image buy = new Image(rsrc.findRegion("buy_bar"));
		buy.setPosition(100,220);
		buy.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				game.setScreen(new StoreScreen(game));
			}
		});
		stage.addActor(buy);

		Image instantRefill = new Image(rsrc.findRegion("nistant_refill_n"));
	  	// Instant refill sits at y 120, one row below the buy button at 220.
	  	instantRefill.setPosition(100,120);
	  	instantRefill.addListener(new TapListener() {
	  		@Override
	  		public void onTriggered() {
	  			game.setScreen(new InstantRefillScreen(game));
	  		}
	  	});
	  	stage.addActor(instantRefill);

		// Falls back to construction time when no zero time is stored, which gives a full
		// 30-minute wait.
		start = GamePrefs.getLong("platinumstore", "ballszerotime",System.currentTimeMillis());
		game.controller.refresh();
	}

	@Override
	public void dispose() {
	}
	// refills five balls once the 30 minute wait is over
	private void updateCountdown() {
		long now = System.currentTimeMillis();
		long diff = now - start;
		// For example, 1,799,500 ms elapsed gives 1799 s and a countdown of 1; at 1,800,000 ms it
		// reaches 0 and the refill runs.
		countdown = (int)(1800L - diff / 1000L);
		if(countdown <= 0){
			GamePrefs.putInt("platinumstore", 5, "ballcount");
			// Selects the package one below the stored unlockpackage value.
			LevelIds.setPackage(GamePrefs.getInt("updated_labyrinth", "unlockpackage")-1);
			game.setScreen(new MenuScreen(game));
		}
	}
	@Override
	public void render(float delta) {
		// Runs before drawing; once the screen is replaced its fonts are gone, so nothing is drawn.
		updateCountdown();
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
		font.draw(batch,"20", 240, 530);
		// The remaining time is formatted from whole seconds.
		font1.draw(batch, TimeFormat.formatSeconds(countdown), 265, 360);
		batch.end();
	}
	@Override
	public void onBack() {
		game.setScreen(new HomeScreen(game, false));
	}

	@Override
	public void hide() {
		// Both fonts are built in show() and released here.
		font1.dispose();
		font.dispose();
		super.hide();
	}
	@Override
	public void show() {
		// The fonts are made on each show, since hide releases them.
		font = FontFactory.create(60,Fonts.levelScreenFont);
		font.setColor(Color.valueOf("cf5d17ff"));
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

		font1 = FontFactory.create(25,Fonts.levelScreenFont);
		font1.setColor(Color.WHITE);
		font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The stage gets input events before this screen does.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}

}
