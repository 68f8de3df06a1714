/*
 * Builds the play-mode menu once in the constructor; each frame it advances its tweens, draws the
 * background, then acts and draws the stage. Each button's listener plays the click sound, logs an
 * analytics event for three of the modes, and replaces the screen. The own-levels and challenge
 * buttons also store a first-use flag in GamePrefs and call markHelpShown before switching. Tweens
 * start while the menu is built, so the slide-ins run from the first render call.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Menu screen with four mode buttons. They slide in alternately from the left and the right, and a
 * "new" badge slides in after a delay. All tweens run on this screen's own TweenManager.
 */
public class PlayOptionsScreen extends BaseScreen {
    /**
     * Advanced only in render, so the tweens pause whenever this screen is not rendered.
     */
    private final TweenManager tweenManager = new TweenManager();
    /**
     * Drawn at the origin at its own size, under the stage, each frame.
     */
    private TextureAtlas.AtlasRegion background;

    /**
     * The menu is built here, so the stage already holds its actors before show hands input to it.
     */
    public PlayOptionsScreen(GameApp app) {
        super(app);

        // This must run before buildMenu starts tweens on Button actors. Tween type 1 used below
        // is read and written through this accessor.
        Tween.registerAccessor(Button.class, new ButtonTweenAccessor());

        // The atlas must already be loaded into Assets.assets, because AssetManager.get
        // throws for an asset that is not loaded.
        TextureAtlas atlas = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class);
        background = atlas.findRegion("bg");

        buildMenu(app, atlas);
    }

    /**
     * Actors are added in draw order, so anything added later draws over earlier actors.
     */
    private void buildMenu(GameApp app, TextureAtlas atlas) {
        // Empties the stage so it holds only the actors added below.
        stage.clear();

        Image lbHeader = new Image(atlas.findRegion("lb_header"));
        // Centres the header horizontally. For example, viewport width 480 and header width 300
        // give x = 240 - 150 = 90.
        lbHeader.setX(app.camera.viewportWidth / 2f - lbHeader.getWidth() / 2f);
        lbHeader.setY(730f);
        stage.addActor(lbHeader);

        // Drawable names below are atlas region names, and Skin.getDrawable throws if a name is
        // missing.
        Skin skin = new Skin(atlas);

        // The four buttons share x 50 and step down by 160: y 560, 400, 240 and 80.
        Button inbuiltButton = new Button(skin.getDrawable("btn_in-built_n"));
        inbuiltButton.setPosition(50f, 560f);
        inbuiltButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();
                app.setScreen(new MenuScreen(app));
            }
        });
        // createFrom treats the current value as the end point, so setPosition has to come before
        // this call.
        slideInFromLeft(inbuiltButton);
        stage.addActor(inbuiltButton);

        Button ownLevelsButton = new Button(skin.getDrawable("btn_ownlevels"));
        ownLevelsButton.setPosition(50f, 400f);
        ownLevelsButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                // All three logging buttons use the same event name and the action "select " with
                // its trailing space; only the label tells the modes apart.
                app.controller.logEvent("PLAY_OPTION_SCREEN", "select ", "created level");
                ButtonSound.playClick();

                // Only the first tap stores the flag and calls markHelpShown. Both branches open
                // LevelSelectScreen.
                if (!GamePrefs.getBoolean("updated_labyrinth", "isHelplaunch", false)) {
                    // putBoolean takes the value before the key, the reverse of getBoolean's
                    // key-then-default order.
                    GamePrefs.putBoolean("updated_labyrinth", true, "isHelplaunch");
                    app.controller.markHelpShown();
                    app.setScreen(new LevelSelectScreen(app));
                } else {
                    app.setScreen(new LevelSelectScreen(app));
                }
            }
        });
        // Sides alternate down the column: left, right, left, right.
        slideInFromRight(ownLevelsButton);
        stage.addActor(ownLevelsButton);

        Button challengedButton = new Button(skin.getDrawable("btn_challenged_mode_n"));
        challengedButton.setPosition(50f, 240f);
        challengedButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();
                app.controller.logEvent("PLAY_OPTION_SCREEN", "select ", "challenge level");

                // This uses a different key from the own-levels button, so each mode records its
                // first use separately.
                if (!GamePrefs.getBoolean("updated_labyrinth", "isHelplaunchofchallenge", false)) {
                    GamePrefs.putBoolean("updated_labyrinth", true, "isHelplaunchofchallenge");
                    app.controller.markHelpShown();
                    app.setScreen(new ChallengeSelectScreen(app));
                } else {
                    app.setScreen(new ChallengeSelectScreen(app));
                }
            }
        });
        slideInFromLeft(challengedButton);
        stage.addActor(challengedButton);

        Button dailyChallengeButton = new Button(skin.getDrawable("btn_dailychallenge_n"));
        dailyChallengeButton.setPosition(50f, 80f);
        dailyChallengeButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                app.controller.logEvent("PLAY_OPTION_SCREEN", "select ", "daily level");
                ButtonSound.playClick();
                app.setScreen(new DailyChallengeScreen(app));
            }
        });
        slideInFromRight(dailyChallengeButton);
        stage.addActor(dailyChallengeButton);

        // Starts sliding in 0.7 s after the screen is built. It is a Button with no listener.
        Button newBadge = new Button(skin.getDrawable("new"));
        // This position is the badge's starting value; slideInAfter supplies only the end value
        // 320.
        newBadge.setPosition(480f, 150f);
        slideInAfter(newBadge, 0.7f);
        stage.addActor(newBadge);
    }

    /**
     * Runs tween type 1 to 320 over 0.5 s, starting after delay seconds.
     */
    private void slideInAfter(Button target, float delay) {
        // Unlike createFrom, create moves from the current value to the target, so the badge stays
        // at its set position until the delay passes.
        Tween.create(target, 1, 0.5f)
                .delay(delay)
                .setTargetValue(320f)
                .setEasing(EaseSine.OUT)
                .start(tweenManager);
    }

    /**
     * Tweens type 1 from -width back to the button's value at call time, over 0.7 s.
     */
    private void slideInFromLeft(Button button) {
        // For a button 200 wide, the tween starts at -200 and ends at the value the button had
        // when this was called.
        Tween.createFrom(button, 1, 0.7f)
                .setTargetValue(-button.getWidth())
                .setEasing(EaseSine.OUT)
                .start(tweenManager);
    }

    /**
     * Same as slideInFromLeft, but the tween starts from 480.
     */
    private void slideInFromRight(Button button) {
        // The start is the fixed value 480, not derived from the button or the viewport.
        Tween.createFrom(button, 1, 0.7f)
                .setTargetValue(480f)
                .setEasing(EaseSine.OUT)
                .start(tweenManager);
    }

    @Override
    public void render(float delta) {
        // Tweens advance before drawing, so actors show this frame's values.
        tweenManager.update(delta);

        // The background is drawn unscaled in its own batch pass before the stage, so the buttons
        // appear on top of it.
        spriteBatch.setProjectionMatrix(viewCamera.combined);
        spriteBatch.begin();
        spriteBatch.draw(background, 0f, 0f);
        spriteBatch.end();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the atlas came from Assets.assets and is not released here.
        stage.dispose();
    }

    @Override
    public void show() {
        // A new multiplexer is installed each time the screen is shown, replacing whatever input
        // processor was active.
        InputMultiplexer multiplexer = new InputMultiplexer();
        // InputMultiplexer stops at the first processor that handles an event. The stage comes
        // first, so the screen's own handling sees only what the buttons leave.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void onBack() {
        // The back key returns to HomeScreen with false.
        app.setScreen(new HomeScreen(app, false));
    }
}
