/*
 * Shows a first-run welcome screen with a header and two wrapped lines of black text over the main
 * background. The constructor reads atlases from the already loaded Assets manager and builds the
 * stage. Render draws the background and text with the batch, then draws the stage above them. The
 * Facebook button posts a fixed message through the GameContext controller before going to a new
 * HomeScreen, while the later button goes there directly.
 */
package game;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WelcomeScreen extends BaseScreen {

	private TextureAtlas.AtlasRegion background;

	private BitmapFont font;
	
	public WelcomeScreen(final GameApp game) {
		super(game);
		
		final AssetManager manager = Assets.assets;
		
		background = manager.get("newdata/mainscreen.atlas",TextureAtlas.class).findRegion("bg");
		
		final TextureAtlas atlas = manager.get("newdata/res.atlas",TextureAtlas.class);
		
		font = FontFactory.create(40,Fonts.newFont);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		font.setColor(Color.BLACK);
		
		buildLayout(game,atlas);
		
	}

	private void buildLayout(final GameApp game,final TextureAtlas atlas) {
		
		stage.clear();
		
		Image header = new Image(atlas.findRegion("welcome_header"));
		// Centred by taking half the viewport width minus half the image width; the header sits at
		// y=730 and the buttons below it at 150 and 70.
		header.setPosition(game.camera.viewportWidth / 2 - header.getWidth() / 2,730);
		stage.addActor(header);
		
		Image fbLogin = new Image(atlas.findRegion("fb_connect"));
		fbLogin.setPosition(game.camera.viewportWidth / 2 - fbLogin.getWidth() / 2,150);
		fbLogin.addListener(new TapListener() {
			
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				// Posts through the controller held by the GameContext singleton rather than
				// through game.controller.
				GameContext.getInstance().getController().postMessage("I just started playing Labyrinth 3D,a game that lets me create my own levels and challenge them to people over the globe. ");
				game.setScreen(new HomeScreen(game,false));
			}
		});
		stage.addActor(fbLogin);
		
		Image later = new Image(atlas.findRegion("later_btn"));
		later.setPosition(game.camera.viewportWidth / 2 - later.getWidth() / 2,70);
		later.addListener(new TapListener() {
			
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.setScreen(new HomeScreen(game,false));
				
			}
			
		});
		stage.addActor(later);
		
	}
	
	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background,0,0,camera.viewportWidth,camera.viewportHeight);
		// Text wraps inside a 400-unit box starting at x and is centred in it, so this line spans
		// x 40 to 440.
		font.draw(batch,"THANK YOU FOR DOWNLOADING OUR GAME.",40,630,400, Align.center, true);
		font.draw(batch,"WOULD YOU LIKE TO CONNECT TO FACEBOOK NOW.",50,420,400, Align.center, true);
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		super.show();
		
		InputMultiplexer mul = new InputMultiplexer();
		mul.addProcessor(stage);
		
		Gdx.input.setInputProcessor(stage);
		
	}
	
	@Override
	public void onBack() {

	}

	@Override
	public void hide() {
		// Frees the font made in the constructor, since dispose() is empty and releases nothing.
		font.dispose();
		super.hide();
	}

	@Override
	public void dispose() {

	}

}
