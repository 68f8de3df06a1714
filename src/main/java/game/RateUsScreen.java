/*
 * Shows a rate-the-game prompt with a background, three wrapped lines of black text, five pulsing
 * stars and two buttons. The constructor reads atlases from the Assets manager, which must already
 * hold them, then builds the stage. Render advances the star tweens, draws the background and text
 * through the batch, then draws the stage over them. Both buttons play a click and switch to a new
 * HomeScreen, and the rate button first opens the store and stores a true flag in GamePrefs.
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

import game.TweenManager;
import game.Tween;

public class RateUsScreen extends BaseScreen {

	/**
	 * Owns the star animations, which advance only when render calls update, so the stars stand
	 * still while the screen is not rendered.
	 */
	private final TweenManager tweens = new TweenManager();
	
	private TextureAtlas.AtlasRegion background;

	private BitmapFont font;
	
	public RateUsScreen(final GameApp game) {
		super(game);
		
		// Registers the accessor that lets Image actors be tweened, which the star animations rely
		// on.
		Tween.registerAccessor(Image.class, new ImageTweenAccessor());
		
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

		for(int i = 0;i < 5;i++) {
			
			Image img = new Image(atlas.findRegion("star"));
			// Stars sit 70 units apart starting at x=70, so star 0 is at 70 and star 4 at 350, all
			// at y=290; centring the origin makes each star scale around its middle.
			img.setPosition((i + 1) * (35 * 2),290);
			img.setOrigin(img.getWidth() / 2,img.getHeight() / 2);
			// Star i starts 0.2·i seconds late, so star 4 waits 0.8 s, which sends the pulse as a
			// wave along the row.
			stage.addActor(img);
			
			// Endlessly repeating scale animation, staggered per star
			Tween.createFrom(img,3,0.8f)
				 .setTargetValues(0.8f,0.8f)
				 .delay(i * 0.2f)
				 .setEasing(EaseSine.OUT)
				 .repeatYoyo(-1,0)
				 .start(tweens);
			
		}
		
		Image header = new Image(atlas.findRegion("rateus_header"));
		header.setPosition(game.camera.viewportWidth / 2 - header.getWidth() / 2,730);
		stage.addActor(header);
		
		Image rateNow = new Image(atlas.findRegion("ratenow"));
		rateNow.setPosition(game.camera.viewportWidth / 2 - rateNow.getWidth() / 2,130);
		rateNow.addListener(new TapListener() {
			
			@Override
			public void onTriggered() {
				ButtonSound.playClick();
				game.controller.openStore();
				GamePrefs.putBoolean("updated_labyrinth",true,"isreviewok");
				game.setScreen(new HomeScreen(game,false));
			}
			
		});
		stage.addActor(rateNow);
		
		Image later = new Image(atlas.findRegion("later_btn"));
		later.setPosition(game.camera.viewportWidth / 2 - later.getWidth() / 2,50);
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
		tweens.update(delta);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background,0,0,camera.viewportWidth,camera.viewportHeight);
		// The values after the text are x, y, wrap width and alignment, so each line wraps inside
		// its box and is centred there; the first line's box spans x 20 to 460.
		font.draw(batch,"HOPE YOU ARE ENJOYING PLAYING OUR MAZE GAME.",20,630,410 + 30, Align.center, true);
		font.draw(batch,"RATE US WITH ",10 + 30,400,410 - 10, Align.center, true);
		font.draw(batch,"IF YOU REALLY DO.",10,250,450 + 10, Align.center, true);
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
		// Frees the font created in the constructor, since dispose() releases nothing.
		font.dispose();
		super.hide();
	}

	@Override
	public void dispose() {

	}

}
