/*
 * Builds the store's whole stage once, in the constructor: a header, a bar-count backdrop, one
 * tappable image per product and a back button. Tapping a product plays the click sound and passes
 * its id to the game's purchaseRequester. render draws the background, then the stage, then the
 * bar count from the platinumstore preferences on top. onBack restores the screen captured at
 * construction.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The bar store: one button per bar pack, each handed to the platform's billing, and the current
 * bar count. Back returns to the screen that opened it.
 */
public class StoreScreen extends BaseScreen {
	/** The packs, as MainActivity lists them for billing. */
	static final String[] PRODUCTS = {"laby123", "laby456", "laby678", "laby900", "labybonus"};

	private final Screen previous;
	private final TextureAtlas.AtlasRegion background;

	public StoreScreen(final GameApp game) {
		super(game);
		// The store must be constructed while the screen that opens it is still current, since
		// that screen is what onBack returns to.
		previous = game.getScreen();
		background = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		TextureAtlas atlas = Assets.assets.get("newdata/buybar.atlas", TextureAtlas.class);
		// Its own stage, so the screen it returns to keeps its actors.
		stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight), batch);
		Image header = new Image(atlas.findRegion("store_header"));
		header.setPosition(240 - header.getWidth() / 2, 720);
		stage.addActor(header);
		Image barCount = new Image(atlas.findRegion("noofbar_bg"));
		barCount.setPosition(140, 640);
		stage.addActor(barCount);
		for (int i = 0; i < PRODUCTS.length; i++) {
			// The id is copied into a final local so that each listener keeps its own product id.
			final String sku = PRODUCTS[i];
			Image pack = new Image(atlas.findRegion(sku));
			// Packs are centred on x 240 and stacked 100 units apart downward from y 530. The
			// fifth, at i 4, sits at y 130.
			pack.setPosition(240 - pack.getWidth() / 2, 530 - i * 100);
			pack.addListener(new TapListener() {
				@Override
				public void onTriggered() {
					ButtonSound.playClick();
					game.purchaseRequester.requestPurchase(sku, null);
				}
			});
			stage.addActor(pack);
		}
		Image back = new Image(atlas.findRegion("back_n"));
		back.setPosition(20, 20);
		back.addListener(new TapListener() {
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				onBack();
			}
		});
		stage.addActor(back);
	}

	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		batch.end();
		stage.act(delta);
		stage.draw();
		batch.begin();
		// The count is drawn after the stage so it sits over the noofbar_bg image near (140, 640).
		// It is read from preferences every frame, so a change shows on the next frame.
		game.font.draw(batch, "BARS " + GamePrefs.getInt("platinumstore", "pbar"), 200, 675);
		batch.end();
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
		game.setScreen(previous);
	}
}
