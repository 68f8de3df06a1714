/*
 * Runs one package level. Each frame it steps the shared PackageWorld, draws the balls through
 * BallLayer, and draws a HUD with level, package, best and running times, ball and platinum
 * counts, plus a help overlay on level 1. After drawing, checkBallState reads flags the world
 * sets. A failure spends a stored ball, slides a ball image across, and either resets the world or
 * moves to a refill screen. A completion leads to the level-clear cycle or the ending. A tap only
 * sets a flag that opens PackageLevelPauseScreen, and ball counts, platinum bars, best times and
 * timer stamps live in GamePrefs, which other screens share.
 */
package game;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PackageLevelScreen extends BaseScreen {
    /**
     * This is static, so the count is shared by all instances and survives when the screen is
     * recreated.
     */
    private static int cycleCount = 0;

    /**
     * Set when a tap opens the pause screen, and while it is true taps do not pause again.
     * PackageLevelPauseScreen clears it on resume.
     */
    public boolean finished;
    /**
     * Draws the world's balls with the y-down camera. After a failure it is pointed at the world
     * that getWorld returns after reset(true).
     */
    public BallLayer ballLayer;

    /**
     * Only this screen's render updates it, so the ball slide tweens stand still while another
     * screen is shown.
     */
    private final TweenManager tweenManager;
    private TextureAtlas.AtlasRegion background;
    private TextureAtlas.AtlasRegion helpBackground;
    private BitmapFont font;
    /**
     * Construction time in milliseconds, read only by the level-1 help overlay timer.
     */
    private long startTime;
    private boolean helpShown;
    private int bestScore;

    private Image ball1;
    private Image ball2;
    private Image ball3;
    private Image ball4;
    private Image ball5;
    private Image ball10;
    /**
     * The shared PackageWorld instance. checkBallState polls its failed and completed flags and
     * clears them.
     */
    private PackageWorld manager;
    /**
     * Y-down game camera used only by BallLayer. The background and HUD use viewCamera instead.
     */
    private OrthographicCamera camera;
    /**
     * Starts at 1, and checkBallState adds one for each failure.
     */
    private int bounceCount = 1;
    /**
     * Duration in seconds of each of the two tweens that slide a ball image.
     */
    private float tweenSpeed = 0.8f;
    private Stage stage;
    private Image ballImage;
    private Image barImage;
    private String platinumText;
    private String packageText;
    private String levelText;
    private String bestText;
    /**
     * Set by the stage tap listener and consumed by checkBallState.
     */
    private boolean touched;
    /**
     * Set by nextCycle on every fourth completion. show() then performs the reload and clears it.
     */
    private boolean needsReload;

    public PackageLevelScreen(GameApp app) {
        super(app);
        this.tweenManager = new TweenManager();
        // Read only once here, so the HUD keeps this value even if pbar changes while the level
        // runs.
        this.platinumText = "" + GamePrefs.getInt("platinumstore", "pbar");
        this.packageText = "PACKAGE " + (LevelIds.getPackageIndex() + 1);
        // Levels are numbered across packages in blocks of 30. For example, level 65 in package 2
        // shows "PACKAGE 3" and "LEVEL 5".
        this.levelText = "LEVEL " + (LevelIds.getLevelId() - 30 * LevelIds.getPackageIndex());

        // Registered again on every construction. The accessor is what lets tweens drive Image
        // values.
        Tween.registerAccessor(Image.class, new ImageTweenAccessor());

        initCamera();
        startTime = System.currentTimeMillis();

        font = FontFactory.create(25, Fonts.levelScreenFont);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(Color.valueOf("e5c5a1"));

        // The best score is keyed by the level number as a string. A value of 0 makes drawHud show
        // the fallback best text.
        bestScore = GamePrefs.getInt("updated_labyrinth", "" + LevelIds.getLevelId(), 0);

        AssetManager assets = Assets.assets;
        background = assets.get("newdata/levelcreate.atlas", TextureAtlas.class).findRegion("bg");
        helpBackground = assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("help_bg");

        loadBallImages(assets);
        initStage(assets.get("newdata/mainscreen.atlas", TextureAtlas.class));

        manager = PackageWorld.getInstance();
        manager.reset(false);

        // The world is reset before BallLayer is built, so the layer starts with the world as it
        // is after reset(false).
        ballLayer = new BallLayer(manager.getWorld(), camera);
    }

    private void loadBallImages(AssetManager assets) {
        TextureAtlas atlas = assets.get("newdata/ballsleft.atlas", TextureAtlas.class);

        ball1 = new Image(atlas.findRegion("1"));
        // All six images share ball1's width and a fixed height of 100.
        float ballWidth = ball1.getWidth();
        ball1.setSize(ballWidth, 100f);
        // Vertically centres the 100-high images, with x just past the left edge. For example, a
        // viewport height of 800 gives y = 350.
        float defaultY = viewCamera.viewportHeight / 2f - ball1.getHeight() / 2f;
        ball1.setPosition(-ballWidth, defaultY);

        ball2 = new Image(atlas.findRegion("2"));
        ball2.setSize(ballWidth, 100f);
        ball2.setPosition(-ballWidth, defaultY);

        ball3 = new Image(atlas.findRegion("3"));
        ball3.setSize(ballWidth, 100f);
        ball3.setPosition(-ballWidth, defaultY);

        ball4 = new Image(atlas.findRegion("4"));
        ball4.setSize(ballWidth, 100f);
        ball4.setPosition(-ballWidth, defaultY);

        ball5 = new Image(atlas.findRegion("5"));
        ball5.setSize(ballWidth, 100f);
        ball5.setPosition(-ballWidth, defaultY);

        ball10 = new Image(atlas.findRegion("10"));
        ball10.setSize(ballWidth, 100f);
        ball10.setPosition(-ballWidth, defaultY);
    }

    private void initStage(TextureAtlas atlas) {
        stage = new Stage(new StretchViewport(viewCamera.viewportWidth, viewCamera.viewportHeight));

        barImage = new Image(atlas.findRegion("bar"));
        // The bar and ball icons are drawn by drawHud directly and are never added to the stage,
        // so the stage holds only the tap listener.
        barImage.setPosition(450f, 0f);
        barImage.setSize(25f, 25f);

        ballImage = new Image(atlas.findRegion("ball"));
        ballImage.setPosition(0f, 0f);
        ballImage.setSize(25f, 25f);

        // A tap anywhere on the stage only sets touched. checkBallState acts on it after the frame
        // is drawn.
        stage.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                if (!touched) {
                    touched = true;
                }
            }
        });
    }

    private void initCamera() {
        // The view height keeps the display's aspect ratio. For example, a 720x1280 display gives
        // a ratio of 0.5625, so a width of 480 gives a height of about 853.
        float screenRatio = Gdx.graphics.getWidth() * 1.0f / Gdx.graphics.getHeight();
        float viewHeight = TimeFormat.scaleX / screenRatio;

        camera = new OrthographicCamera();
        // true makes y point downward for this camera.
        camera.setToOrtho(true, TimeFormat.scaleX, viewHeight);
        // The x centre is half of scaleX, but the y centre is half of TimeFormat.scaleY, not half
        // of viewHeight.
        camera.position.set(TimeFormat.scaleX / 2f, TimeFormat.scaleY / 2f, 0f);
        camera.update();
    }

    @Override
    public void render(float delta) {
        // Order per frame: tweens, background, physics step, balls, HUD, stage, then state checks.
        // Screen switches therefore happen after a full frame is drawn.
        super.render(delta);
        tweenManager.update(delta);

        spriteBatch.setProjectionMatrix(viewCamera.combined);
        spriteBatch.begin();
        spriteBatch.draw(background, 0f, 0f, viewCamera.viewportWidth, viewCamera.viewportHeight);
        spriteBatch.end();

        // The world steps before BallLayer renders, so the balls show their updated state in the
        // same frame.
        manager.update();
        ballLayer.render(spriteBatch, delta);

        drawHud(spriteBatch);

        // act() with no argument takes the frame time from Gdx.graphics.
        stage.act();
        stage.draw();

        checkBallState();
    }

    private void checkBallState() {
        if (manager.isFailed()) {
            // The failed flag is cleared as soon as it is read, so each loss costs one ball and
            // adds one bounce.
            bounceCount++;
            manager.setFailed(false);
            // reset(true) follows a loss, while the constructor uses reset(false).
            manager.reset(true);

            int ballCount = GamePrefs.getInt("platinumstore", "ballcount", 0);
            // Pre-decrement: the comparisons below use the new count. For example, a stored 6
            // becomes 5 and slides ball5 in.
            GamePrefs.putInt("platinumstore", --ballCount, "ballcount");

            // Only exactly 10 slides ball10, and counts from 6 to 9 or above 10 slide no image.
            // For example, a stored 11 becomes 10 and slides ball10.
            if (ballCount == 10) {
                tweenBallIn(ball10);
            }

            if (ballCount < 6) {
                // A count of 0 or below falls to default, so no image slides and the refill branch
                // below runs.
                switch (ballCount) {
                    case 5:
                        tweenBallIn(ball5);
                        break;
                    case 4:
                        tweenBallIn(ball4);
                        break;
                    case 3:
                        tweenBallIn(ball3);
                        break;
                    case 2:
                        tweenBallIn(ball2);
                        break;
                    case 1:
                        tweenBallIn(ball1);
                        break;
                    default:
                        break;
                }
            }

            if (ballCount > 0) {
                // The time is recorded only on the first decrease. Later decreases leave it alone
                // until timesave is cleared.
                if (!GamePrefs.getBoolean("platinumstore", "timesave")) {
                    GamePrefs.putBoolean("platinumstore", "timesave", true);
                    GamePrefs.putLong("platinumstore", "balldecrease", System.currentTimeMillis());
                }
                // Play stays on this screen, and the layer draws the world as getWorld returns it
                // after the reset.
                ballLayer.setWorld(manager.getWorld());
            } else {
                // The count is zero or below: the session is reset, the time stamp is stored, and
                // play moves to a refill screen.
                GameContext.getInstance().getBallTimer().start();

                int platinum = GamePrefs.getInt("platinumstore", "pbar");
                GamePrefs.putBoolean("platinumstore", "timestarted", true);
                GamePrefs.putLong("platinumstore", "ballszerotime", System.currentTimeMillis());

                // 10 or more in "pbar" chooses ProgressRefillScreen. Anything less chooses
                // WaitRefillScreen.
                if (platinum >= 10) {
                    app.setScreen(new ProgressRefillScreen(app));
                } else {
                    app.setScreen(new WaitRefillScreen(app));
                }
            }
        }

        if (manager.isCompleted()) {
            // Cleared as soon as it is read. Level 240, the last, goes to the ending, and lower
            // levels continue the cycle.
            manager.setCompleted(false);

            if (LevelIds.getLevelId() >= 240) {
                showEnding();
            } else {
                nextCycle();
            }
        }

        // This class never clears finished, so later taps do not open the pause screen again.
        if (touched && !finished) {
            touched = false;
            finished = true;
            showPauseScreen();
        }
    }

    /**
     * Chains two tweens on tween type 1 of the image: first toward 40, then on COMPLETE toward
     * 480. The callback is attached after start, and both tweens run on tweenManager, so they
     * advance only while render runs.
     */
    private void tweenBallIn(final Image image) {
        Tween.create(image, 1, tweenSpeed)
                .setTargetValue(40f)
                .setEasing(LinearEquation.INOUT)
                .start(tweenManager)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int eventType, BaseTween<?> source) {
                        // On COMPLETE, the image waits 0.5 s and then tweens on to 480 at the
                        // same speed.
                        if (eventType == BaseTween.COMPLETE) {
                            Tween.create(image, 1, tweenSpeed)
                                    .delay(0.5f)
                                    .setTargetValue(480f)
                                    .setEasing(LinearEquation.INOUT)
                                    .start(tweenManager);
                        }
                    }
                });
    }

    private void showPauseScreen() {
        // Passes this instance, so the pause screen can resume this same level with its state
        // kept.
        PackageLevelPauseScreen screen = new PackageLevelPauseScreen(app, this);
        app.setScreen(screen);
    }

    private void drawHud(SpriteBatch spriteBatch) {
        spriteBatch.setProjectionMatrix(viewCamera.combined);
        spriteBatch.begin();

        // All six ball images are drawn every frame. Those not yet tweened sit off-screen at x
        // -ballWidth.
        ball1.draw(spriteBatch, 1f);
        ball2.draw(spriteBatch, 1f);
        ball3.draw(spriteBatch, 1f);
        ball4.draw(spriteBatch, 1f);
        ball5.draw(spriteBatch, 1f);
        ball10.draw(spriteBatch, 1f);

        font.draw(spriteBatch, levelText, 200f, viewCamera.viewportHeight - 10f);
        font.draw(spriteBatch, packageText, 170f, 20f);

        // bestText is built in show(), so it reflects bestScore as it was when the screen was last
        // shown.
        if (bestScore > 0) {
            font.draw(spriteBatch, bestText, 0f, 790f);
        } else {
            font.draw(spriteBatch, "BEST " + TimeFormat.formatSeconds(PackageLevel.getSeconds()), 0f, 790f);
        }

        // Read from GamePrefs every frame, so it shows the count checkBallState just stored. A
        // missing value shows 0.
        int ballCount = GamePrefs.getInt("platinumstore", "ballcount", 0);
        font.draw(spriteBatch, "" + ballCount, 30f, 20f);
        ballImage.draw(spriteBatch, 1f);

        font.draw(spriteBatch, platinumText, 410f, 20f);
        barImage.draw(spriteBatch, 1f);

        // The running time and the fallback best text both come from PackageLevel.getSeconds().
        font.draw(spriteBatch, "" + TimeFormat.formatSeconds(PackageLevel.getSeconds()), 400f, 790f);

        // The level-1 help overlay stays for 5000 ms after construction. The frame that crosses
        // that limit still draws it once.
        if (LevelIds.getLevelId() == 1 && !helpShown) {
            if (System.currentTimeMillis() - startTime >= 5000L) {
                helpShown = true;
            }
            spriteBatch.draw(helpBackground, 0f, 5f, viewCamera.viewportWidth, viewCamera.viewportHeight);
        }

        spriteBatch.end();
    }

    private void nextCycle() {
        cycleCount++;
        // Counts 1 to 3 reload at once. The fourth call resets the count to 0, flushes analytics,
        // and leaves the reload to the next show().
        if (cycleCount > 3) {
            cycleCount = 0;

            needsReload = true;
            // The flush happens only on the deferred fourth completion. Because cycleCount is
            // static, this counts completions across recreated screens.
            app.analytics.flush();
        } else {
            reloadLevel();
        }
    }

    private void reloadLevel() {
        // Re-reads the best score first, so the next show() builds bestText from the latest value.
        bestScore = GamePrefs.getInt("updated_labyrinth", "" + LevelIds.getLevelId(), 0);
        app.setScreen(new LevelClearScreen(app, this));
    }

    private void showEnding() {
        app.setScreen(new WellDoneScreen(app));
    }

    @Override
    public void dispose() {
        // Disposes only the stage and font. The atlas regions come from the shared AssetManager.
        stage.dispose();
        font.dispose();
    }

    @Override
    public void onBack() {
        // Unlike a tap, back opens the pause screen without setting finished.
        app.setScreen(new PackageLevelPauseScreen(app, this));
    }

    @Override
    public void pause() {
        // Any app pause switches to the pause screen, so this screen stops stepping the world
        // until it is shown again.
        showPauseScreen();
    }

    @Override
    public void show() {
        // Rebuilt on every show, so a bestScore that reloadLevel read again appears after
        // returning.
        bestText = "BEST " + TimeFormat.formatSeconds(bestScore);

        InputMultiplexer multiplexer = new InputMultiplexer();
        // This screen handles input before the stage, so the stage receives only events the screen
        // leaves unhandled.
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);

        // Runs a reload deferred by nextCycle, once, and then clears the flag.
        if (needsReload) {
            // reloadLevel switches the screen from inside show, and needsReload is cleared after
            // that call returns.
            reloadLevel();
            needsReload = false;
        }
    }

    /**
     * Starts at 1 and goes up once for each started ball.
     */
    public int getBounceCount() {
        // For example, after two losses it returns 3.
        return bounceCount;
    }
}
