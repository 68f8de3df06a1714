/*
 * Builds the package selection screen: the constructor reads saved progress, places a title and
 * eight package buttons, and starts a slide tween for each button. render advances those tweens,
 * then draws the background and the stage. A tap on any button calls openPackage. It compares the
 * package number with the saved open-package count and the saved unlocked level, then opens the
 * level select screen or the unlock screen, shows a message, or does nothing. Levels are counted
 * thirty to a package in every such comparison.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import game.TweenManager;
import game.Tween;

/**
 * Package selection screen. Eight package buttons, open or locked, slide in
 * from the sides; clicking one opens its levels or the unlock screen.
 */
public class MenuScreen extends BaseScreen implements ShapeKind {
    
    /**
     * Shared by slideOutLeft and slideOutRight; its tweens advance only when render calls update.
     */
    private final TweenManager tweenManager = new TweenManager();
    
    private TextureAtlas.AtlasRegion bgRegion;
    private TextureAtlas pkgAtlas;
    /**
     * Read once in the constructor. openPackage compares against this cached value, so a changed
     * preference takes effect only in a newly built MenuScreen.
     */
    private int openPackageCount;
    
	public MenuScreen(GameApp gameApp) {
		super(gameApp);
        // Registered before addPackageButton creates any Button tween below.
        Tween.registerAccessor(Button.class, new ButtonTweenAccessor());
        
        // Background
        AssetManager assets = Assets.assets;
        bgRegion = assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
        pkgAtlas = assets.get("newdata/pkgatlas.atlas", TextureAtlas.class);
        
        openPackageCount = GamePrefs.getInt("updated_labyrinth", "unlockpackage");
        
        // Removes any actors the stage already holds before this screen adds its own.
        stage.clear();
        
        // TITLE
        Image title = new Image(pkgAtlas.findRegion("pkg_header"));
        // Centred horizontally at a fixed height of 740.
        title.setPosition(gameApp.camera.viewportWidth/2 - title.getWidth()/2, 740);
        stage.addActor(title);
        
        // BUTTONS
        
        int levelsUnlocked = GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1);
        // One extra package shows as open once the unlocked level reaches openPackageCount*30.
        // With 2 open packages and level 60 unlocked, 60 >= 60, so buttons 1 to 3 show open; at
        // level 59 only 1 and 2 do.
        int unlockedPackages = openPackageCount;
        if (levelsUnlocked >= openPackageCount * 30)  unlockedPackages++;
        
        // Create 8 package buttons, open or locked, each sliding in from its side.
        for (int i=1; i<=8; i++) {
            // The flag only picks the drawable. Every button gets the same kind of listener, so
            // openPackage alone decides what a tap on a locked button does.
            if (i <= unlockedPackages) addPackageButton(i, true);
            else addPackageButton(i, false);
        }
    }
    
    @Override
    public void show() {
    	InputHelper.reset();
    	
        InputMultiplexer im = new InputMultiplexer();
        // Added before the stage, so the screen itself sees each input event before the stage and
        // its buttons.
        im.addProcessor(this);
        im.addProcessor(stage);
        Gdx.input.setInputProcessor(im);
    }
    
    private void addPackageButton(int num, boolean unlocked) {
        // A new Skin over the shared pkgAtlas is made on each call; drawables are looked up by
        // region names built from the package number.
        Skin skin = new Skin(pkgAtlas);
        float x, y;
        Button button;
        switch (num) {
        
        // Odd packages sit in the left column at x 8 and use slideOutLeft; even ones sit at x 185
        // and use slideOutRight. y falls from 620 for package 1 to 70 for package 8.
        case 1:   
            if (unlocked) button = new Button(skin.getDrawable("pkg1_open_n"));
            else button = new Button(skin.getDrawable("pkg1_lock"));
            x = 8;
            y = 620;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(1);}});
            slideOutLeft(button);
            stage.addActor(button);
            break;
            
        case 2:
            if (unlocked) button = new Button(skin.getDrawable("pkg2_open_n"));
            else button = new Button(skin.getDrawable("pkg2_lock"));
            x = 185;
            y = 540;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(2);}});
            slideOutRight(button);
            stage.addActor(button);
            break;
            
        case 3:
            if (unlocked) button = new Button(skin.getDrawable("pkg3_open_n"));
            else button = new Button(skin.getDrawable("pkg3_lock"));
            x = 8;
            y = 460;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(3);}});
            slideOutLeft(button);
            stage.addActor(button);
            break;
            
        case 4:
            if (unlocked) button = new Button(skin.getDrawable("pkg4_open_n"));
            else button = new Button(skin.getDrawable("pkg4_lock"));
            x = 185;
            y = 380;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(4);}});
            slideOutRight(button);
            stage.addActor(button);
            break;
            
        case 5:
            if (unlocked) button = new Button(skin.getDrawable("pkg5_open_n"));
            else button = new Button(skin.getDrawable("pkg5_lock"));
            x = 8;
            y = 310;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(5);}});
            slideOutLeft(button);
            stage.addActor(button);
            break;
            
        case 6:
            if (unlocked) button = new Button(skin.getDrawable("pkg6_open_n"));
            else button = new Button(skin.getDrawable("pkg6_lock"));
            x = 185;
            y = 230;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(6);}});
            slideOutRight(button);
            stage.addActor(button);
            break;
            
        case 7:
            if (unlocked) button = new Button(skin.getDrawable("pkg7_open_n"));
            else button = new Button(skin.getDrawable("pkg7_lock"));
            x = 8;
            y = 150;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(7);}});
            slideOutLeft(button);
            stage.addActor(button);
            break;
            
        case 8:
            if (unlocked) button = new Button(skin.getDrawable("pkg8_open_n"));
            else button = new Button(skin.getDrawable("pkg8_lock"));
            x = 185;
            y = 70;
            button.setPosition(x, y);
            button.addListener(new TapListener() { @Override public void onTriggered() {openPackage(8);}});
            slideOutRight(button);
            stage.addActor(button);
            break;
            
        // Reached only for a number outside 1 to 8, which the constructor's loop never passes; no
        // button is added then.
        default:
            break;
        }
    }
    
    private void slideOutRight(Button button) {
        // Tween type 1 on the button, with value 480, over 0.6 seconds with sine ease-out.
        Tween.createFrom(button, 1, .6f).setTargetValue(480).setEasing(EaseSine.OUT).start(tweenManager);
    }
    
    private void slideOutLeft(Button button) {
        // Same tween as slideOutRight, but with the negative button width as its value, mirroring
        // the right column.
        Tween.createFrom(button, 1, .6f).setTargetValue(-button.getWidth()).setEasing(EaseSine.OUT).start(tweenManager);
    }
    
    private void openPackage(int num) {
        ButtonSound.playClick();
        // The label is the one-based package number as text.
        game.analytics.logEvent("PACKAGE_SCREEN", "clicked ", num+"");
        
        // LevelIds takes a zero-based package index.
        LevelIds.setPackage(num-1);
        
        int level;
        // An earlier package that is fully open starts at its last level: package 2 gives level
        // 60.
        if (num < openPackageCount) level = num*30;
        else if (num == openPackageCount) {
            int unlocked = GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1);
            // For the newest open package the saved level is used. If it is past this package's
            // last level it drops by one: for package 3, 91 becomes 90, while 75 stays 75.
            level = unlocked;
            if (level > num*30) level--;
        }
        else if (openPackageCount + 1 == num) {
            int unlockedNext = GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1);
            // The same test the constructor uses to draw this button as open. Below it, a message
            // is shown; at or above it, UnlockScreen opens.
            if (unlockedNext < openPackageCount * 30) {
                GameContext.getInstance().getController().showMessage("First complete previous package");
                return;
            }
            else game.setScreen(new UnlockScreen(game));
            return;
        }
        else if (openPackageCount + 2 == num) {
            // A package two past the open count only gets the message; any higher number returns
            // with no feedback.
            GameContext.getInstance().getController().showMessage("First complete previous package");
            return;
        }
        else return;
        
        // Only the first two branches reach this point, both with level set.
        LevelIds.setLevelId(level);
        game.setScreen(new PackageLevelSelectScreen(game));
    }
    
    @Override
    public void render(float delta) {
        // Update all tweens
    	tweenManager.update(delta);
    	
        // The background is drawn first, across the whole viewport, so the stage's title and
        // buttons render on top of it.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(bgRegion, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();
        
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
    }
    
    @Override
    public void onBack() {
        // Back always leads to PlayOptionsScreen.
        game.setScreen(new PlayOptionsScreen(game));
    }
}
