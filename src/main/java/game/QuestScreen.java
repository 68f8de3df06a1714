/*
 * Shows a quest briefing: a background, a popup panel and wrapped quest text built from level and
 * world, plus a header image and a play button on the stage. Tapping play checks stored counts and
 * then either starts the quest through startLevel or opens a refill screen. startLevel maps world
 * 1 to 7 and level 1 to 3 onto a GameScreen with a computed number; for level 3 of worlds 1 to 3
 * it opens a selection screen instead, unless the matching store already has entries. Back returns
 * to UnlockScreen, and the font created here is disposed in hide.
 */
package game;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class QuestScreen extends BaseScreen implements ShapeKind{
	private int level;
	private int world;
	private float viewWidth;
	private float viewHeight;
	private AssetManager assets;
	private AtlasRegion background;
	private BitmapFont font;
	private String text;
	private AtlasRegion popupRegion;
	
	/**
	 * Fields must be set before buildUi, which reads viewWidth; the assets must already be loaded,
	 * since AssetManager.get throws for assets that are not loaded.
	 */
	public QuestScreen(GameApp game, int l, int w) {
		super(game);

		level = l;
		world = w;
		// Captured once from the camera and reused by buildUi and render.
		viewWidth = camera.viewportWidth;
		viewHeight = camera.viewportHeight;
		assets = Assets.assets;
		background = assets.get("newdata/mainscreen.atlas", TextureAtlas.class).findRegion("bg");
		popupRegion = assets.get("newdata/res.atlas", TextureAtlas.class).findRegion("popup_pause");
		TextureAtlas uiAtlas = assets.get("newdata/res.atlas", TextureAtlas.class);
		 font = FontFactory.create(30, Fonts.rateUsFont);
		 font.setColor(Color.BLACK);
		
		buildUi(uiAtlas, assets);
		QuestText questText = new QuestText();		
		text=questText.build(level,world);
		

	}
	/**
	 * Clearing first means a rebuild never stacks a second header or button on the stage.
	 */
	private void buildUi(TextureAtlas atlas, AssetManager assets) {
		stage.clear();
		Image branding=new Image(atlas.findRegion("targetheader"));
		// Centred horizontally at y 520, with the height drawn 5 units shorter than the region.
		branding.setPosition(viewWidth/2-branding.getWidth()/2,520);
		branding.setSize(branding.getWidth(),branding.getHeight()-5);
		stage.addActor(branding);
		
		Image playButton=new Image(atlas.findRegion("paly"));
		playButton.setPosition((camera.viewportWidth / 2 -playButton.getWidth() / 2),250);	
		playButton.addListener(new TapListener() {

			@Override
			public void onTriggered() {
				 ButtonSound.playClick();
				 // Order matters: a positive ball count starts the level, otherwise 10 or more
				 // pbar opens the progress refill, otherwise the player waits for a refill.
				 if (GamePrefs.getInt("platinumstore", "ballcount", 0) > 0) {
					 startLevel();
				
				 }
				 else if (GamePrefs.getInt("platinumstore", "pbar") >= 10) {
					game.setScreen(new ProgressRefillScreen(game));
				}
				else{
					game.setScreen(new WaitRefillScreen(game));
				}
			}
			
		});
		stage.addActor(playButton);
					
	}
	
	
	@Override
	public void dispose() {
	}

	@Override
    public void onBack() {
        game.setScreen(new UnlockScreen(game));
    }
	/**
	 * w is the world counted from zero; for example world 2 level 2 gives w 1 and 1*30+28 = 58 as
	 * GameScreen's second argument. World 1 uses the fixed values 11 and 75/3 = 25, and any world
	 * outside 1 to 7 or level outside 1 to 3 leaves the screen unchanged.
	 */
	protected void startLevel() {
		int w=world-1;
		switch(world){
		case 1:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,11,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,75/3,w,level));
				break;
			case 3:
				// If the store already has entries, the player gets a message, "taskstatus3" plus
				// the world (e.g. "taskstatus31") is stored as true, and the game returns to
				// UnlockScreen; otherwise the selector opens.
				if (GameContext.getInstance().getLevelStore().count() > 0) {
					 GameContext.getInstance().getController().showMessage("You have already completed  this task");
					 GamePrefs.putBoolean("questfile", "taskstatus3" + world, true);
					 game.setScreen(new UnlockScreen(game));
						
				 }
				else{
					game.setScreen(new LevelSelectScreen(game));
				}
				break;
				}
			break;
		case 2:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,w*30+7,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,w*30+28,w,level));
				break;
			case 3:
				if (GameContext.getInstance().getShareLevelStore().count() > 0) {
					 GameContext.getInstance().getController().showMessage("You have already completed  this task");
					 GamePrefs.putBoolean("questfile", "taskstatus3" + world, true);
					 game.setScreen(new UnlockScreen(game));
						
				 }
				else{
					game.setScreen(new ShareLevelsScreen(game,false));
				}
				break;
				}
			break;
		
		case 3:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,w*30+7,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,w*30+17,w,level));
				break;
			case 3:
				if (GameContext.getInstance().getChallengeStore().count() > 0) {
					 GameContext.getInstance().getController().showMessage("You have already completed  this task");
					 GamePrefs.putBoolean("questfile", "taskstatus3" + world, true);
					 game.setScreen(new UnlockScreen(game));
						
				 }
				else{
					game.setScreen(new ChallengeSelectScreen(game));
				}
				break;
				}
			break;
		// Worlds 4 to 7 send level 3 straight to a GameScreen, with no store check.
		case 4:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,w*30+21,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,w*30+29,w,level));
				break;
			case 3:
				game.setScreen(new GameScreen(game,w*30+21,w,level));
				break;
			}
			break;
		case 5:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,w*30+8,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,w*30+12,w,level));
				break;
			case 3:
				game.setScreen(new GameScreen(game,w*30+13,w,level));
				break;
			}
			break;
		case 6:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,w*30+10,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,w*30+13,w,level));
				break;
			case 3:
				game.setScreen(new GameScreen(game,w*30+21,w,level));
				break;
			}
			break;
		case 7:
			switch(level){
			case 1:
				game.setScreen(new GameScreen(game,w*30+7,w,level));
				break;
			case 2:
				game.setScreen(new GameScreen(game,w*30+17,w,level));
				break;
			case 3:
				game.setScreen(new GameScreen(game,w*30+21,w,level));
				break;
			}
			break;
		

		}
		
	}
	/**
	 * The batch draws before the stage, so actors appear on top; the popup is inset 40 on each
	 * side and 200 top and bottom, and the text wraps to a 300-wide centred block at x 90, y 450.
	 */
	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, 0, 0);
		batch.draw(popupRegion,40,200,viewWidth-80,viewHeight - 400);
		font.draw(batch,text,90,450,300, Align.center, true);
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		// The stage goes first, so actor taps are handled before this screen's own input, since
		// InputMultiplexer stops at the first processor that handles the event.
		InputMultiplexer multiplexer=new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);

	}
	@Override
	public void hide() {
		// Disposes the font made in the constructor.
		font.dispose();
		super.hide();
	}

}
