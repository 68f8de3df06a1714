/*
 * Shows the settings menu over a captured background. The constructor places two atlas halves
 * off-screen and builds eight buttons, each starting off-screen with its own tap listener. show
 * installs input and calls animateIn, whose bottom-half completion starts animateButtons, so the
 * halves always arrive before the buttons. Sound and notification taps flip boolean preferences,
 * and both the back button and the back key open HomeScreen without its intro. render advances one
 * TweenManager before drawing the background, the halves and the stage, in that order.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Settings screen. The two background halves slide in each time it is shown, then the buttons
 * tween in from off-screen, one after another.
 */
public class OptionsScreen extends BaseScreen{
	
	/**
	 * Updated only in render, so no tween makes progress while the screen is not rendering.
	 */
	private final TweenManager tweenManager = new TweenManager();
	/**
	 * HomeScreen passes a frame-buffer grab here, so the last home frame forms the bottom layer.
	 */
	private TextureRegion background;
	private Button soundButton,notificationButton,helpButton,shareButton,getMoreButton,proButton,backButton,feedbackButton;
	/**
	 * Copies of the stored settings, refreshed when the UI is built and again on each tap before
	 * the flip.
	 */
	private boolean soundOn,notificationsOn;
	private Image topImage,bottomImage;
	
	public OptionsScreen(GameApp game,TextureRegion bg) {
		super(game);
		
		this.background = bg;
		
		//register Tweens
		Tween.registerAccessor(Image.class, new ImageTweenAccessor());
		// Accessors must be registered before any Tween.create on an Image or Button in animateIn
		// or animateButtons.
		Tween.registerAccessor(Button.class, new ButtonTweenAccessor());
		
		TextureAtlas ta = Assets.assets.get(
				"newdata/mainscreen.atlas", TextureAtlas.class);
		
		this.topImage = new Image(ta.findRegion("bgtop"));
		// The halves start 800 above and 800 below; animateIn tweens both to 0.
		this.topImage.setPosition(0, 800);
		
		this.bottomImage = new Image(ta.findRegion("bgbottom"));
		this.bottomImage.setPosition(0, -800);
		
		 buildUi(ta);
	}
	
	private void buildUi(TextureAtlas ta) {
		
		// Clearing first keeps a rebuild from stacking duplicate actors on the stage.
		this.stage.clear();
		
		// The buttons draw straight from the atlas regions through this skin.
		final Skin skin = new Skin(ta);
		
		/* Sound Button */
		
		this.soundOn = GamePrefs.getBoolean("updated_labyrinth", "sound", true);
		
		// Button takes up, down and checked drawables, and the third one shows while the button is
		// checked.
		this.soundButton = new Button(skin.getDrawable("sound_off"),
				skin.getDrawable("sound_off"), skin.getDrawable("sound_on"));
		
		// animateButtons tweens this y from 800 down to 690.
		this.soundButton.setPosition(20, 800);
		// The checked state is the inverse of the stored setting: checked means sound is off.
		if( this.soundOn) {
			this.soundButton.setChecked(false);
		}else {
			this.soundButton.setChecked(true);
		}
		this.soundButton.addListener(new TapListener(){
			
			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				
				// The stored value is re-read and flipped here. The button's own click toggle
				// keeps the image in step. setBoolean takes (file, value, key), while getBoolean
				// takes (file, key, default).
				soundOn = GamePrefs.getBoolean("updated_labyrinth", "sound", true);
				if( soundOn) {
					GamePrefs.putBoolean("updated_labyrinth", false,"sound");
				}else {
					GamePrefs.putBoolean("updated_labyrinth", true,"sound");
				}
			}
		});
		
		this.stage.addActor(this.soundButton);
		
		/* Notification Button */
		this.notificationsOn = GamePrefs.getBoolean("updated_labyrinth", "notification", true);
		
		this.notificationButton = new Button(skin.getDrawable("notification_off"), 
				skin.getDrawable("notification_off"),skin.getDrawable("notification_on"));
		
		// This starts at the same spot as the sound button; animateButtons separates them (690 and
		// 590).
		this.notificationButton.setPosition(20, 800);
		
		if( this.notificationsOn) {
			this.notificationButton.setChecked(false);
		}else {
			this.notificationButton.setChecked(true);
		}
		
		this.notificationButton.addListener(new TapListener() {
			
			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				
				// The same read-then-flip pattern as the sound button, on the "notification" key.
				notificationsOn = GamePrefs.getBoolean("updated_labyrinth", "notification", true);
				
				if( notificationsOn) {
					GamePrefs.putBoolean("updated_labyrinth", false,"notification");
				}else {
					GamePrefs.putBoolean("updated_labyrinth", true,"notification");
				}
			}
		});
		
		this.stage.addActor(this.notificationButton);
		
		/* Help Button */
		
		
		this.helpButton = new Button(skin.getDrawable("help_n"));
		// Help, share, get-more and pro all start stacked at (100, 800) until animateButtons
		// spreads them out.
		this.helpButton.setPosition(100, 800);
			
		this.helpButton.addListener(new TapListener(){

			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				
				game.controller.showHelp();
			}
		});
		
		this.stage.addActor(this.helpButton);
		
		/* Share Button */
		
		this.shareButton = new Button(skin.getDrawable("share_n"));
		this.shareButton.setPosition(100, 800);
		this.shareButton.addListener(new TapListener(){

			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				// The share text is a fixed string passed straight to the controller.
				game.controller.shareText("I have downloaded this wonderful maze game in which i can create my own levels and share them to people over the globe. ");
			}
		});
		
		this.stage.addActor(this.shareButton);
		
		/* Get More Button */
		
		this.getMoreButton = new Button(skin.getDrawable("getmore_n"));
		this.getMoreButton.setPosition(100, 800);
		this.getMoreButton.addListener(new TapListener(){

			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				game.controller.showGetMore();
			}
			
		});
		this.stage.addActor(this.getMoreButton);
		
		/* Buy Pro Button */
		
		this.proButton = new Button(skin.getDrawable("pro_n"));
		this.proButton.setPosition(100, 800);
		
		this.proButton.addListener(new TapListener(){

			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				game.controller.showPro();
			}
		});
		
		this.stage.addActor(this.proButton);
		
		/* Back Button */
		
		this.backButton = new Button(skin.getDrawable("back_n"));
		// Starts exactly its own width off the left edge and tweens to 20.
		this.backButton.setPosition(-this.backButton.getWidth(), 20);
		this.backButton.addListener(new TapListener(){

			@Override
			public void onTriggered() {
				
				ButtonSound.playClick();
				// false builds HomeScreen without the intro, so its menu is ready at once.
				game.setScreen(new HomeScreen(game,false));
			}});
		this.stage.addActor(this.backButton);
		
		/* Feedback Button */
		
		this.feedbackButton = new Button(skin.getDrawable("feedback"));
		// Starts at 480 and tweens to 260.
		this.feedbackButton.setPosition(480, 20);
		
		this.feedbackButton.addListener(new TapListener(){
			
			@Override
			public void onTriggered() {

				ButtonSound.playClick();
				game.controller.sendFeedback();
				
			}});
		
		this.stage.addActor(this.feedbackButton);
		
	}
	
	@Override
	public void render(float delta) {
		this.batch.setProjectionMatrix(game.camera.combined);
		
		// Tweens update before drawing so this frame uses current positions. The background halves
		// are drawn under the stage.
		this.tweenManager.update(delta);
		this.batch.begin();
		
		this.batch.draw(this.background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		// The bottom half is drawn before the top half, so the top half covers any overlap.
		this.bottomImage.draw(this.batch, 1f);
		this.topImage.draw(this.batch, 1f);
		
		this.batch.end();
		
		// The stage is drawn last, on top of the background and both halves.
		this.stage.act(delta);
		this.stage.draw();
	}

	@Override
	public void dispose() {

	}

	/**
	 * Goes to the same place as the back button, but plays no click sound.
	 */
	@Override
	public void onBack() {
		
		this.game.setScreen(new HomeScreen(this.game,false));
	}
	
	@Override
	public void show() {
		
		// The stage comes first so button touches are handled before the screen's own input, such
		// as the back key.
		InputMultiplexer in = new InputMultiplexer();
		
		in.addProcessor(this.stage);
		in.addProcessor(this);
		
		Gdx.input.setInputProcessor(in);
		
		// Called on every show, while the start positions are set only in the constructor.
		animateIn();
	}
	
private void animateIn() {
		
		// Tween type 2 moves y: the top half falls from 800 to 0 over 0.4 s with a sine ease in
		// and out.
		Tween.create(this.topImage, 2, 0.4f)
			.setTargetValue(0)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		// Only the bottom tween carries the callback. Both tweens last 0.4 s, so the buttons start
		// once both halves are in.
		Tween.create(this.bottomImage, 2, 0.4f)
			.setTargetValue(0)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					
					if (type == BaseTween.COMPLETE) {
						animateButtons();
					}
				}
			});
	}
	/**
	 * Durations grow from 0.1 s to 0.6 s while targets drop from 690 to 190 in steps of 100. The
	 * buttons arrive in turn, and the later ones travel farther.
	 */
	protected void animateButtons() {
		
		// Every y tween starts after a 0.1 s delay, so the sound button lands 0.2 s and the pro
		// button 0.7 s after the halves finish.
		Tween.create(this.soundButton, 2, 0.1f)
			.delay(0.1f)
			.setTargetValue(690)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		Tween.create(this.notificationButton, 2, 0.2f)
		.delay(0.1f)
		.setTargetValue(590)
		.setEasing(EaseSine.INOUT)
		.start(this.tweenManager);
		
		Tween.create(this.helpButton, 2, 0.3f)
		.delay(0.1f)
			.setTargetValue(490)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		Tween.create(this.shareButton, 2, 0.4f)
		.delay(0.1f)
			.setTargetValue(390)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		Tween.create(this.getMoreButton, 2, 0.5f)
		.delay(0.1f)
			.setTargetValue(290)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		Tween.create(this.proButton, 2, 0.6f)
		.delay(0.1f)
			.setTargetValue(190)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		// Type 1 moves x: back goes from minus its own width to 20 and feedback from 480 to 260,
		// both landing 0.5 s after the tweens start.
		Tween.create(this.backButton, 1, 0.4f)
		.delay(0.1f)
			.setTargetValue(20)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
		Tween.create(this.feedbackButton, 1, 0.4f)
		.delay(0.1f)
			.setTargetValue(260)
			.setEasing(EaseSine.INOUT)
			.start(this.tweenManager);
		
	}
}
