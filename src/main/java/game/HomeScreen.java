/*
 * Runs the home menu. The constructor builds the background, the ball scene and three buttons on
 * the stage, and can start a tween-driven intro that splits two halves apart and shrinks a ball.
 * One TweenManager drives both the intro and the button slides, and render advances it every frame
 * before drawing. The menuReady flag holds back the ball scene and the stage until the intro's
 * last callback. The loading flag decides whether the intro images are drawn and whether hide
 * frees their atlas. show wires input and, only when no intro is pending, runs the welcome and
 * review-prompt checks before sliding the buttons in.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Home screen. It draws the background, can play an intro animation, and then shows the
 * tilt-driven ball scene and the menu buttons.
 */
public class HomeScreen extends BaseScreen {

    private Image optionButton;

    private BallScene ballScene;

    /**
     * Set true at once when there is no intro, or in the last intro callback; until then render
     * skips the ball scene and the stage.
     */
    private boolean menuReady;
    private Image playButton;
    /**
     * Shared by the intro chain and the button slides; nothing moves unless render calls update on
     * it.
     */
    private final TweenManager tweenManager = new TweenManager();
    /**
     * Read once in the constructor, whereas render reads the height from the camera on every
     * frame.
     */
    private float viewportWidth;
    private TextureAtlas.AtlasRegion backgroundRegion;

    /**
     * Created only by startLoadingAnimation, so they are null when the screen was built without
     * the intro; render touches them only while loading is true.
     */
    private Image loadingBall, loadLeft, loadRight;
    private boolean loading;
    /**
     * Loaded directly from an internal file rather than through Assets, so this screen must
     * dispose it itself, which hide does.
     */
    private TextureAtlas loadAtlas;
    /**
     * Guards the accept-challenge button while a ChallengeLoader is open: set on tap and cleared
     * in the loader's callback.
     */
    private boolean challengeBusy;

    /**
     * When loading is true, the intro runs and this screen owns its atlas until hide.
     */
    public HomeScreen(GameApp game, boolean loading) {
        super(game);
        this.loading = loading;


        ballScene = new BallScene();
        // Needed so Tween.create on Image targets can read and write the tween types used below.
        Tween.registerAccessor(Image.class, new ImageTweenAccessor());

        // Without the intro the menu is usable straight away.
        if (loading)
            startLoadingAnimation();
        else
            menuReady = true;

        viewportWidth = camera.viewportWidth;
        // This atlas feeds the Skin that buildMenu takes the button images from.
        TextureAtlas atlas = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class);
        // The same atlas as above; this region is stretched over the whole viewport every frame.
        backgroundRegion = Assets.assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("main_bg");
        // The buttons exist before any intro callback can call animateButtonsIn, because those
        // callbacks fire only during render's tween update.
        buildMenu(game, atlas);
    }


    /**
     * Builds a chain of two stages: the halves split apart; on completion the ball moves and
     * shrinks; on that completion the buttons slide in, the ball hides and the menu turns on. A
     * 0.3 s delay plus 0.4 s plus 0.4 s puts menuReady at about 1.1 s of rendered time after the
     * first update.
     */
    private void startLoadingAnimation() {

        loadAtlas = new TextureAtlas(Gdx.files.internal("load/load.atlas"));
        loadLeft = new Image(loadAtlas.findRegion("l1"));
        loadRight = new Image(loadAtlas.findRegion("l2"));
        loadingBall = new Image(loadAtlas.findRegion("b"));


        // Centres the ball with a fixed nudge of 3 right and 5 up.
        loadingBall.setPosition(camera.viewportWidth / 2 - loadingBall.getWidth() / 2 + 3, camera.viewportHeight / 2 - loadingBall.getHeight() / 2 + 5);
        // A centred origin makes the later scale tween shrink the ball about its middle instead of
        // toward its lower-left corner.
        loadingBall.setOrigin(loadingBall.getWidth() / 2, loadingBall.getHeight() / 2);
        // Tween type 2 drives y: after a 0.3 s delay the left half moves to y 800 and the right
        // half to -800, over 0.4 s each.
        Tween t = Tween.create(loadLeft, 2, 0.4f).setTargetValue(800).setDelay(0.3f);
        // The left half's tween needs no callback, because both halves share the same delay and
        // duration and finish together.
        t.setEasing(LinearEquation.INOUT).start(tweenManager);
        t = Tween.create(loadRight, 2, 0.4f).setTargetValue(-800).setDelay(0.3f);
        // Once the halves have slid away, move and shrink the ball, then fade it and bring in the menu
        t.setEasing(LinearEquation.INOUT).start(tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Only COMPLETE continues the chain; other event types are ignored.
                if (type == BaseTween.COMPLETE) {
                    // Type 0 moves the ball to (295, 545) while type 3 scales it to 0.3, both over
                    // the same 0.4 s.
                    Tween.create(loadingBall, 0, 0.4f).setTargetValues(295, 545).setEasing(LinearEquation.INOUT).start(tweenManager);
                    Tween.create(loadingBall, 3, 0.4f).setTargetValues(0.3f, 0.3f).setEasing(LinearEquation.INOUT).start(tweenManager)
                            .setCallback(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    if (type == BaseTween.COMPLETE) {
                                        // On the intro path show skipped the slide, so this is the
                                        // only call that brings the buttons in.
                                        animateButtonsIn();
                                        // Type 6 is alpha; a zero duration hides the ball at once.
                                        Tween.create(loadingBall, 6, 0f).setTargetValue(0).setEasing(LinearEquation.INOUT).start(tweenManager);
                                        // Set here so the stage is drawn only once the intro has
                                        // finished.
                                        menuReady = true;
                                    }
                                }
                            });
                }
            }
        });


    }


    /**
     * Called once from the constructor; the listeners receive touches only after show installs the
     * multiplexer that includes the stage.
     */
    private void buildMenu(final GameApp game, TextureAtlas atlas) {
        // Clears any earlier actors before the three buttons are added.
        stage.clear();
        Skin skin = new Skin(atlas);
        playButton = new Image(skin.getDrawable("play_n"));

        // Starts at x 480 and is slid to 290 by animateButtonsIn; the height is forced to 45.
        playButton.setPosition(480, 20);
        playButton.setSize(playButton.getWidth(), 45);

        playButton.addListener( new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();
                game.controller.logEvent("CLICKED_ON_HOMESCREEN_PLAY",
                        null, null);
                game.setScreen(new PlayOptionsScreen(game));
            }
        });
        stage.addActor(playButton);

        optionButton = new Image(skin.getDrawable("option_n"));
        // Starts just past the left edge (x = -width) and slides to x 10.
        optionButton.setPosition(-optionButton.getWidth(), 20);
        // OptionsScreen draws the grab passed below as its full-screen background, so the last
        // home frame shows behind its sliding halves.
        optionButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                ButtonSound.playClick();

                // Hands a grab of the whole frame buffer to the next screen.
                game.setScreen(new OptionsScreen(game,ScreenUtils.getFrameBufferTexture()));
            }
        });
        stage.addActor(optionButton);

        // Unlike the other two, this is a Button that is not tweened and sits at a fixed position
        // from the start.
        Button acceptChallengeButton = new Button(skin.getDrawable("accept_challenge_n"));
        acceptChallengeButton.setPosition(127, 130);
        acceptChallengeButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                if (challengeBusy)
                    return;
                // Further taps are ignored until the loader's callback clears this flag.
                challengeBusy = true;
                ButtonSound.playClick();

                showChallengeDialog();
            }

            private void showChallengeDialog() {
                // The loader also receives a frame-buffer grab, taken at the moment of the tap.
                ChallengeLoader challengeLoader = new ChallengeLoader(
                        game, ScreenUtils.getFrameBufferTexture());
                challengeLoader.setCallback(new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // Cleared on both outcomes; the toast shows only on success.
                        challengeBusy = false;
                        if (result) {
                            GameContext.getInstance().getController().showMessage(
                                    "Challenge has been added.");
                        }                    }
                });
                // Nothing else happens here; the result arrives later through the callback above.
                challengeLoader.promptForCode();
            }

        });

        stage.addActor(acceptChallengeButton);

    }


    /**
     * Counts visits. On the 11th it opens RateUsScreen and resets the count to 0. Once
     * "isreviewok" is true it does nothing.
     */
    private void checkReviewPrompt() {
        // Ask user for rate us
        boolean rateus = GamePrefs.getBoolean("updated_labyrinth",
                "isreviewok", false);
        if (rateus) {
            return;
        } else {
            // The incremented count is written first and then read back for the test, so a stored
            // 10 becomes 11 and passes the > 10 check.
            int count = GamePrefs.getInt("updated_labyrinth",
                    "reviewcounter", 0);
            GamePrefs.putInt("updated_labyrinth", count + 1,
                    "reviewcounter");

	/*
	 * Show rate us dialgoue
	 */
            if (GamePrefs.getInt("updated_labyrinth", "reviewcounter",
                    0) > 10) {
                // The counter is reset after the screen switch, in the same call, so the next
                // prompt needs another eleven visits.
                game.setScreen(new RateUsScreen(game));
                GamePrefs.putInt("updated_labyrinth", 0,
                        "reviewcounter");
            }
        }
    }

    /**
     * The flag is written before switching, so WelcomeScreen is shown at most once.
     */
    private void showWelcomeIfNeeded() {
        boolean welcomeshown = GamePrefs.getBoolean("updated_labyrinth",
                "welcomescreen", false);
        if (!welcomeshown) {
            /*
             * Mark the welcome screen as shown
             */
            GamePrefs.putBoolean("updated_labyrinth", true,
                    "welcomescreen");

            game.setScreen(new WelcomeScreen(game));
        }
    }

    @Override
    public void show() {
        // This screen sees input before the stage does.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);

        // Handle first run
        if (menuReady || !loading) {
            // Runs only when no intro is still playing. If the intro is running, its callback only
            // slides the buttons in, so the welcome and review checks are not made then.
            showWelcomeIfNeeded();
            // This still runs if the welcome screen was just opened, because setScreen does not
            // end show; on a first run the counter only reaches 1, so no second switch happens.
            checkReviewPrompt();
            animateButtonsIn();
        }


        // Analytics starts only on the intro path and only on Android.
        if (loading) {
            // On other platforms the switch does nothing.
            switch (Gdx.app.getType()) {

                case Android:
                    game.analytics.start();
                    break;
            }
        }
    }

    /**
     * Tween type 1 moves x. Over 0.8 s with a sine ease-out, the play button goes from 480 to 290
     * and the option button from its off-screen start to 10.
     */
    private void animateButtonsIn() {
        Tween t = Tween.create(playButton,1,0.8f).setTargetValue(290).setEasing(EaseSine.OUT);
        t.start(tweenManager);

        t = Tween.create(optionButton,1,0.8f).setTargetValue(10).setEasing(EaseSine.OUT);
        t.start(tweenManager);
    }


    @Override
    public void render(float delta) {


        // Tweens advance before drawing, so this frame shows their new values.
        tweenManager.update(delta);

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(backgroundRegion, 0, 0, viewportWidth, camera.viewportHeight);

        // The intro images are drawn for as long as loading is true; after the intro the ball is
        // at alpha 0 and the halves are 800 units away.
        if(loading){
            loadingBall.draw(batch,1f);
            loadLeft.draw(batch,1f);
            loadRight.draw(batch,1f);
        }
        batch.end();

        // The ball scene and the stage are drawn on top of the background, and only after the
        // intro.
        if (menuReady) {
            // Runs after the background batch has ended, and is handed the batch to draw with.
            ballScene.renderScene(batch, delta);
            // act runs before draw, so actions and listeners are advanced by this frame's delta
            // before the stage is drawn.
            stage.act(delta);
            stage.draw();
        }


    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {

        // loadAtlas exists only when the intro ran.
        if (loading)
            loadAtlas.dispose();
        super.hide();
    }

    @Override
    public void onPause() {
        // Pauses the controller before the base class pause runs.
        game.controller.pause();
        super.onPause();

    }


}
