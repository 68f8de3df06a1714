/*
 * Runs one of the player's own levels on the shared GameWorld and handles its outcomes in render.
 * Each frame draws the background, steps the world and draws the ball layer and HUD. It then
 * checks three things in order: a completed world opens OwnLevelClearScreen, a failed world is
 * reset in place, and a pending tap opens OwnLevelPauseScreen. The pause screen holds this
 * instance and clears levelFinished on resume, which is how the tap check can fire again.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Shows the level background, a physics ball layer and a HUD with the level number and times. A
 * tap on the stage opens the pause/retry menu.
 */
public class OwnLevelScreen extends BaseScreen {
    /**
     * Built in show from bestTime, and drawn by drawHud when a stored best exists.
     */
    private String bestTimeText;

    /**
     * Public so that OwnLevelPauseScreen can clear it when it resumes this instance.
     */
    public boolean levelFinished;

    /**
     * Raised by the stage tap listener and consumed by render.
     */
    private boolean continueRequested;
    private final MyLevelStore levelStore;
    private BitmapFont font;
    private int bestTime;
    private TextureAtlas.AtlasRegion background;
    private GameWorld gameWorld;
    private BallLayer ballLayer;

    public OwnLevelScreen(final GameApp app) {
        super(app);
        levelStore = GameContext.getInstance().getLevelStore();
        font = game.font;
        // The preference key is "my_level_time" followed by the current level's name.
        // showClearScreen builds the same key, so the two must stay in step.
        String timeKey = "my_level_time" + levelStore.getLevelName(LevelIds.getCurrentId());
        // The default is 0 when nothing is stored. With 0, drawHud shows the running seconds in
        // place of a stored best.
        bestTime = GamePrefs.getInt("updated_labyrinth", timeKey,0);
        // Clearing the inherited stage removes any actors and listeners already on it, so only the
        // tap listener added below remains.
        stage.clear();
        stage.addListener(new TapListener() {
            @Override
            public void onTriggered() {
            // The listener only sets a flag, and render acts on it. This keeps the screen switch
            // inside the render loop instead of the input callback.
            if (!continueRequested) {
                continueRequested = true;
            }
        }});
        TextureAtlas atlas = Assets.assets.get("newdata/levelcreate.atlas", TextureAtlas.class);
        background = atlas.findRegion("bg");
        gameWorld = GameWorld.getInstance();
        gameWorld.reset(false);
        // reset(false) runs first so the layer is built on the world that reset leaves behind.
        ballLayer = new BallLayer(gameWorld.getWorld(), false);
    }

    @Override
    public void pause() {
        // An app pause sends the player to the pause menu and leaves levelFinished and
        // continueRequested as they are.
        openMenu();
    }

    @Override
    public void render(float delta) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();
        // The world steps before the ball layer draws, so the layer shows this frame's positions.
        gameWorld.update();
        ballLayer.render(batch, delta);
        drawHud(batch);
        if (gameWorld.isCompleted()) {
            // The flag is cleared before the switch so that a later render of this instance, such
            // as after a resume, does not open the clear screen again.
            gameWorld.setCompleted(false);
            showClearScreen();
        }
        // This runs even in the frame where showClearScreen has already switched screens.
        if (gameWorld.isFailed()) {
            gameWorld.setFailed(false);
            gameWorld.reset(true);
            // The world is fetched again after reset(true), so the layer draws the world the reset
            // leaves.
            ballLayer.setWorld(gameWorld.getWorld());
        }
        // levelFinished makes this fire only once per instance. Later taps only raise the flag,
        // unless something outside clears the public field.
        if(continueRequested && !levelFinished){
            continueRequested = false;
            levelFinished = true;
            openMenu();
        }
    }

    private void drawHud(SpriteBatch batch) {
        // drawHud opens and closes its own batch pass, so it must be called outside any begin and
        // end.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The level number sits near the top at y 795, and the label sits near the bottom at y 15.
        font.draw(batch,"LEVEL "+LevelIds.getCurrentId(),190,795);
        font.draw(batch,"MY LEVELS ",190,15);
        if(bestTime > 0){
            font.draw(batch,bestTimeText,0,795);
        }else {
            font.draw(batch, "BEST " + TimeFormat.formatSeconds(PhysicsLevel.getSeconds()), 0, 795);
        }
        // The running time is drawn at the top right on every frame.
        font.draw(batch,""+ TimeFormat.formatSeconds(PhysicsLevel.getSeconds()),400,795);
        batch.end();
    }

    @Override
    public void show() {
        // The text is built from bestTime here, not in the constructor. A value reloaded by
        // showClearScreen shows only after the next show().
        bestTimeText = "BEST " + TimeFormat.formatSeconds(bestTime);
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage is added first, so its listeners see each event before this screen does.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void dispose(){}

    private void openMenu() {
        // Passing this lets the menu come back to the same instance with its flags unchanged.
        game.setScreen(new OwnLevelPauseScreen(game, this));
    }

    private void showClearScreen() {
        bestTime = GamePrefs.getInt("updated_labyrinth", "my_level_time" + levelStore.getLevelName(LevelIds.getCurrentId()), 0);
        game.setScreen(new OwnLevelClearScreen(game));
    }

    @Override
    public void onBack() {
        // Back opens the pause menu for this instance in the same way openMenu does.
        game.setScreen(new OwnLevelPauseScreen(game, this));
    }
}
