/*
 * Shows a static end-of-content screen: the main-screen background fills the camera viewport with
 * four centred, wrapped lines of text drawn over it. The back action leaves for a new HomeScreen.
 * The font is created in the constructor and released in hide, not dispose.
 */
package game;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WellDoneScreen extends BaseScreen {

    private TextureAtlas.AtlasRegion background;
    private BitmapFont font;

    public WellDoneScreen(GameApp game) {
        super(game);

        // Gets the "bg" region from an atlas that must already be loaded in Assets.assets.
        background = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
        font = FontFactory.create(42, Fonts.newFont);

        // Linear filtering smooths the glyph texture when the font is scaled.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void render(float deltaTime) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        batch.draw(background, 0.0f, 0.0f, camera.viewportWidth, camera.viewportHeight);

        // Positions are in camera units; the fourth number is the wrap width, and Align.center
        // centres each line within it.
        font.draw(batch, "WELL DONE YOU FINALLY MADE IT HERE.", 40.0f, 730.0f, 400.0f, Align.center, true);
        font.draw(batch, "TRULY A GREAT EFFORT!!", 20.0f, 540.0f, 440.0f, Align.center, true);
        font.draw(batch, "OUR TEAM IS WORKING ON THE NEXT UPDATE. ITS GOING TO BE MIND BOGGLING.", 20.0f, 400.0f, 440.0f, Align.center, true);
        font.draw(batch, "WAIT FOR IT !!!", 50.0f, 100.0f, 400.0f, Align.center, true);

        batch.end();
    }

    @Override
    public void onBack() {
        // Always builds a new HomeScreen and passes false as its second argument.
        game.setScreen(new HomeScreen(game, false));
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        // The font is freed when the screen is hidden, so this instance cannot render text again
        // after hide.
        font.dispose();
        super.hide();
    }
}
