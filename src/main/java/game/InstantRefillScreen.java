/*
 * Screen that offers installs of other packages. On construction it clears the stage and adds a
 * header plus one tappable image for each listed package the controller reports as not installed,
 * stacked upward from y 125 and capped at four. Tapping an image stores its package name in prefs,
 * passes it to the controller and returns to HomeScreen. render draws the background, shows a "not
 * available" message only when no button was added, then draws the stage.
 */
package game;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class InstantRefillScreen extends BaseScreen {

	/**
	 * The order decides which uninstalled packages win the four button slots.
	 */
	private String packageNames[] =
	{ "com.obralin.bouncyjump", "com.obralin.bestgameever", "com.obralin.adventure_with_cody",
	"com.obralin.rideordie", "com.obralin.wordsgamescramble", "com.obralin.smiley"};

	/**
	 * Read once when the screen is built, so later viewport changes are not picked up.
	 */
	private float viewWidth = camera.viewportWidth, viewHeight = camera.viewportHeight;
	private TextureAtlas.AtlasRegion background;
	/**
	 * Holds the next slot index. After addHeaderAndButtons it is one more than the number of
	 * buttons added, so a value of 1 means none were added.
	 */
	private int start = 0;
	private BitmapFont font;

	public InstantRefillScreen(GameApp game) {
		super(game);

		font = FontFactory.create(40,Fonts.newFont);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		font.setColor(Color.BLACK);

		background = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas res = Assets.assets.get("newdata/adsScreen.atlas", TextureAtlas.class);
		// Removes any actors already on the stage before the header and buttons go in.
		stage.clear();
		addHeaderAndButtons(res);
	}

	private void addHeaderAndButtons(TextureAtlas res) {
		Image header = new Image(res.findRegion("getfreeballs_header"));
		header.setPosition(viewWidth / 2f - header.getWidth() / 2f,630f);
		stage.addActor(header);
		// Counting from 1 puts the first button at y 125 rather than at the screen edge.
		start = 1;
		// at most four buttons, one for each package that is not installed yet
		for(int i = 0; i < packageNames.length; ++i) {
			if(!game.controller.isInstalled(packageNames[i])) {
				addPackageButton(res, packageNames[i],start);
				start++;
				// After the fourth button start becomes 5 and the method returns, leaving buttons
				// at y 125, 250, 375 and 500 below the header at 630.
				if(start > 4){
					return;
				}
			}
		}
	}

	private void addPackageButton(TextureAtlas res, final String packageName,final int start) {
		// split takes a regex, in which "." matches any character. The last piece names the atlas
		// region, e.g. "com.obralin.smiley" gives "smiley".
		final String[] pkgs = packageName.split(".obralin.");
		TextureAtlas.AtlasRegion btn = res.findRegion(pkgs[pkgs.length - 1]);
		Image button = new Image(btn);
		button.setPosition(20f,125*start);
		button.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				// The chosen package is saved under platinumstore before the controller is told
				// and the screen changes.
				GamePrefs.putString("platinumstore", "installpkgkey", packageName);
				game.controller.selectPackage(packageName);
				game.setScreen(new HomeScreen(game, false));
			}
		});
		stage.addActor(button);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		batch.setProjectionMatrix(game.camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, viewWidth, viewHeight);
		// start stays at 1 when every listed package is already installed.
		if(start<=1)
		{
			font.draw(batch, "INSTANT REFILL NOT AVAILABLE AT THE MOMENT.",20, 630, 440, Align.center, true);
			font.draw(batch, "COME BACK LATER ",40, 400, 400, Align.center, true);
		}
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void dispose() {
		// Only the font is released; the background and button regions come from Assets.assets and
		// are not disposed here.
		font.dispose();
	}

	@Override
	public void show() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		// This screen receives input events before the stage does.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void onBack() {
		game.setScreen(new HomeScreen(game, false));
	}
}
