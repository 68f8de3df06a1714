/*
 * Plays one challenge level on screen. Construction clears the shared stage, adds a tap listener,
 * resets the ChallengeWorld singleton and binds a BallLayer to its world. Each render draws the
 * background, advances the world, and draws the bodies and HUD, then reacts to flags. Completion
 * opens the complete screen, failure resets the world with reload and rebinds the layer, and a tap
 * or the back key opens the pause screen.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ChallengeLevelScreen extends BaseScreen {
    private BitmapFont font = game.font;
    /**
     * A shared singleton whose world can be replaced on reset, which is why the ball layer is
     * rebound after each reset.
     */
    private ChallengeWorld manager;
    private BallLayer ballLayer;
    private TextureAtlas.AtlasRegion background;

    private boolean tapped;
    public boolean finished;

    /**
     * The key joins "challenge_level_time" with the best time from the level progress. 0 is the
     * default when nothing is stored, and the HUD hides the best time in that case.
     */
    private int bestTime = GamePrefs.getInt("updated_labyrinth", "challenge_level_time" + GameContext.getInstance().getChallengeStore().getLevelName(LevelIds.getChallengeId()), 0);

    /**
     * bestTime is read once, when the screen is built, so a record set during this visit appears
     * only on a new instance.
     */
    private String bestScoreText;

    public ChallengeLevelScreen(final GameApp game) {
        super(game);
        // Removes whatever BaseScreen put on the stage before the tap listener is added.
        stage.clear();
        stage.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                // The tap only sets a flag. render() acts on it, so the screen change happens
                // inside the render loop.
                if (!tapped) {
                    tapped = true;
                }
            }
        });
        TextureAtlas textureAtlas = Assets.assets.get("newdata/levelcreate.atlas", TextureAtlas.class);
        background = textureAtlas.findRegion("bg");

        manager = ChallengeWorld.getInstance();
        manager.reset(false);
        // false makes the layer's own camera y-up.
        ballLayer = new BallLayer(manager.getWorld(), false);
        ballLayer.setWorld(manager.getWorld());


    }

    @Override
    public void show() {
        // Built once per show(), since bestTime does not change while this screen is up.
        bestScoreText = "BEST " + TimeFormat.formatSeconds(bestTime);
        // This replaces BaseScreen.show entirely, so onEnter is not called here.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // The stage is added first so its listeners get input before this screen does.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void pause() {
        // Leaving the app ends the challenge by going to the pause screen.
        showPauseScreen();

    }


    @Override
    public void render(float delta) {
        // BaseScreen.render is not called, so nothing is cleared. The background fills the whole
        // viewport instead.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();

        // The world is stepped before drawing, so bodies appear where this frame's step left them.
        manager.update();
        ballLayer.render(batch, delta);
        drawHud(batch);
        // The flag is cleared before switching so the switch happens only once.
        if (manager.isCompleted()) {
            // The level is completed. We can switch screens.
            manager.setCompleted(false);
            showCompleteScreen();
        }

        // After a reset, the ball layer is given the world again.
        if (manager.isFailed()) {
            manager.setFailed(false);
            // Reload is true here, unlike the false used when the screen is built.
            manager.reset(true);
            ballLayer.setWorld(manager.getWorld());

        }
        // finished stops a later tap from opening a second pause screen.
        if (tapped && !finished) {
            tapped = false;
            finished = true;
            showPauseScreen();

        }
    }


    private void showPauseScreen() {
        game.setScreen(new ChallengePauseScreen(game, this));
    }

    private void showCompleteScreen() {
        game.setScreen(new LevelCompleteScreen(game, this));

    }

    private void drawHud(SpriteBatch batch) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Coordinates are in the 480 by 800 game camera: y 795 is the top row and y 15 the bottom
        // one.
        font.draw(batch, "LEVEL " + LevelIds.getChallengeId(), 190, 795);
        font.draw(batch, "Challenge ", 190, 15);

        if (bestTime > 0) {
            font.draw(batch, bestScoreText, 0, 795);
        }

        font.draw(batch, "" + TimeFormat.formatSeconds(ChallengeLevel.getElapsedSeconds()), 400, 795);

        batch.end();
    }

    @Override
    public void dispose() {
        // font is the game's, shared with other screens, so it is not freed here.
    }

    @Override
    public void onBack() {
        // The back key opens the pause screen directly, without setting finished.
        showPauseScreen();
    }
}
