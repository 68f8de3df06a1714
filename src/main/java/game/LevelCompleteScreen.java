/*
 * Builds the result screen shown after a challenge level: first a common set of images and
 * buttons, then either a completed layout or a failed layout. The completed layout has tweened
 * images and a share button. ChallengeLevel supplies both the outcome and the elapsed time drawn
 * each frame. Close returns to challenge selection and retry starts a new ChallengeLevelScreen.
 * Sharing the result moves to the menu once the share reports back. Tweens advance only while
 * animating is true, which the completed branch sets.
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
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Shows either the completed layout or the failed layout, depending on ChallengeLevel when the
 * screen is built.
 */
public class LevelCompleteScreen extends BaseScreen {

    private Stage stage;
    private TextureAtlas.AtlasRegion popupBackground;
    private TextureRegion background;

    /**
     * Holds the completed layout's tweens; render advances it only while animating is set.
     */
    private final TweenManager tweenManager = new TweenManager();

    private boolean animating;
    private BitmapFont titleFont;
    private BitmapFont buttonFont;

    public LevelCompleteScreen(final GameApp game, ChallengeLevelScreen levelScreen) {
        super(game);

        Tween.registerAccessor(Image.class, new ImageTweenAccessor());

        titleFont = FontFactory.create(50, Fonts.levelScreenFont);
        titleFont.setColor(Color.valueOf("ff7200ff"));
        Texture texture = titleFont.getRegion().getTexture();
        // Linear filtering on the font's glyph texture keeps the text smooth when the stretched
        // viewport scales it.
        texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        buttonFont = FontFactory.create(35, Fonts.levelScreenFont);
        buttonFont.setColor(Color.WHITE);

        AssetManager assets = Assets.assets;
        TextureAtlas atlas = assets.get("newdata/mainscreen.atlas", TextureAtlas.class);
        background = atlas.findRegion("bg");

        buildStage(game, assets);
    }

    private void buildStage(final GameApp game, AssetManager assets) {
        // The stage takes the base camera's viewport size, so the actor positions below are in
        // that coordinate space.
        stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight));

        TextureAtlas atlas = assets.get("newdata/res.atlas", TextureAtlas.class);
        popupBackground = atlas.findRegion("popup_bg");

        Image clearText = new Image(atlas.findRegion("clear_text"));
        // Centered horizontally: x is half the viewport width minus half the image width.
        clearText.setPosition(game.camera.viewportWidth / 2f - clearText.getWidth() / 2f, 640f);
        stage.addActor(clearText);

        Image completeIn = new Image(atlas.findRegion("complete_in"));
        completeIn.setPosition(game.camera.viewportWidth / 2f - completeIn.getWidth() / 2f, 580f);
        stage.addActor(completeIn);

        Image cross = new Image(atlas.findRegion("cross_btn"));
        cross.setPosition(390f, 650f);
        cross.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();
                game.setScreen(new ChallengeSelectScreen(game));
            }
        });
        stage.addActor(cross);

        Image btnMenu = new Image(atlas.findRegion("btn_retry"));
        btnMenu.setPosition(game.camera.viewportWidth / 2f - btnMenu.getWidth() / 2f, 120f);
        btnMenu.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();
                game.setScreen(new ChallengeLevelScreen(game));
            }
        });
        stage.addActor(btnMenu);

        // The outcome is read once here, so the layout stays the same even if ChallengeLevel
        // changes while the screen is shown.
        if (ChallengeLevel.isLevelCompleted()) {
            animating = true;
            buildCompletedLayout(game, atlas);
        } else {
            animating = false;
            buildFailedLayout(game, atlas);
        }
    }

    private void buildCompletedLayout(final GameApp game, TextureAtlas atlas) {
        Image btn_completed = new Image(atlas.findRegion("btn_completed"));

        // Placed at the top-left corner: x is 0 and y is the viewport height minus the image
        // height.
        btn_completed.setPosition(0, camera.viewportHeight - btn_completed.getHeight());

        // Tween type 0 on this image over 0.5 seconds with targets of minus its width and 300;
        // ImageTweenAccessor decides what type 0 changes.
        Tween.createFrom(btn_completed, 0, 0.5f)
                .setTargetValues(-btn_completed.getWidth(), 300f).setEasing(LinearEquation.INOUT).start(tweenManager);
        stage.addActor(btn_completed);

        Image btn_complete_challenge = new Image(atlas.findRegion("challenge"));
        btn_complete_challenge.setPosition(game.camera.viewportWidth / 2f - btn_complete_challenge.getWidth() / 2f, 380f);

        btn_complete_challenge.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();
                uploadResult();
            }
        });

        stage.addActor(btn_complete_challenge);


        Image challenge_clear_text = new Image(atlas.findRegion("challenge_clear_text"));
        challenge_clear_text.setPosition(80f, 200f);
        stage.addActor(challenge_clear_text);

        Image hand = new Image(atlas.findRegion("hand"));
        hand.setPosition(100f, 310f);
        stage.addActor(hand);

        Tween tween = Tween.createFrom(hand, 1, 4.5f)
                .setTargetValue(310f).setEasing(EaseSine.INOUT).repeat(-1, 0);
        tween.start(tweenManager);
    }

    private void buildFailedLayout(GameApp game, TextureAtlas atlas) {
        Image btn_complete_comp = new Image(atlas.findRegion("failed"));
        btn_complete_comp.setPosition(game.camera.viewportWidth / 2f - btn_complete_comp.getWidth() / 2f, 400f);
        stage.addActor(btn_complete_comp);

        Image failText = new Image(atlas.findRegion("fail_text"));
        failText.setPosition(game.camera.viewportWidth / 2f - failText.getWidth() / 2f, 200f);
        stage.addActor(failText);
    }

    public void uploadResult() {
        // Data and name are looked up by the current challenge id, so LevelIds must still point at
        // the level just played.
        int secondsTaken = ChallengeLevel.getElapsedSeconds();
        String data = GameContext.getInstance().getChallengeStore().getLevelData(LevelIds.getChallengeId());
        String name = GameContext.getInstance().getChallengeStore().getLevelName(LevelIds.getChallengeId());
        LevelShareLauncher launcher = new LevelShareLauncher();
        // The callback ignores the result: whether or not sharing succeeds, the player ends on the
        // menu.
        launcher.share(game, data, name, secondsTaken, true, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                // postRunnable runs the screen switch on the render thread, whichever thread
                // delivers the share callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new MenuScreen(game));
                    }
                });
            }
        });
    }


    @Override
    public void render(float delta) {
        super.render(delta);
        batch.setProjectionMatrix(game.camera.combined);
        // Only the completed layout creates tweens, so skipping the update after a failure leaves
        // nothing unanimated.
        if (animating) {
            tweenManager.update(delta);
        }

        batch.begin();
        batch.draw(background, 0f, 0f, camera.viewportWidth, camera.viewportHeight);
        // The popup is inset 40 units on the left and right and 80 at top and bottom: on a 480 by
        // 800 viewport it covers 400 by 640 from (40, 80).
        batch.draw(popupBackground, 40f, 80f, camera.viewportWidth - 80f, camera.viewportHeight - 160f);
        batch.end();

        // Stage actors draw after both backgrounds, so they sit on top of the popup.
        stage.act(delta);
        stage.draw();


        batch.begin();
        // Drawn after the stage so the elapsed time sits above every actor.
        titleFont.draw(batch, TimeFormat.formatSeconds(ChallengeLevel.getElapsedSeconds()),160f, 530f);
        batch.end();
    }


    @Override
    public void onEnter() {
    }

    @Override
    public void hide() {
        // The fonts made in the constructor are released when the screen is hidden, not in
        // dispose.
        buttonFont.dispose();
        titleFont.dispose();
        super.hide();
    }

    @Override
    public void dispose() {
    }


    @Override
    public void show() {
        // The stage comes first, so taps on its buttons are handled before this screen gets the
        // input.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }
}
