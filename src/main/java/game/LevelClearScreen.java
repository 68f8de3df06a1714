/*
 * Shows the results screen after a level is cleared. The constructor logs the clear, raises the
 * stored unlock level, loads fonts and atlas regions, fixes the percent and praise text, asks for
 * a rating after level 1, and adds the image buttons to the stage. Each frame, render draws the
 * background and popup, then the stage, then drawResult's text. The four buttons lead home, retry
 * the level, share the result or advance to the next level; the next button ends at the menu after
 * a package's last level.
 */
package game;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LevelClearScreen extends BaseScreen implements ShapeKind {

	private BitmapFont font,menuFont,rateusFont,yahChstyleFont;
	private PackageLevelScreen level;
	private TextureRegion background;	
	private TextureAtlas.AtlasRegion pop_bg;
	private TextureAtlas.AtlasRegion clearText;
	private ScoreMessageGenerator scoreGenerator;
	private String percent_text;
	private String yah_text;
	
	public LevelClearScreen(GameApp gameRoot,PackageLevelScreen level) {
		super(gameRoot);
		// The level number within its package is levelId minus packageIndex*30; for example, level
		// id 32 in package index 1 reads as level 2 of package 2.
		String levelstatus="level "+(LevelIds.getLevelId()-LevelIds.getPackageIndex()*30)+
				"has clear of package"+(LevelIds.getPackageIndex()+1)+"in"+
				 TimeFormat.formatSeconds(PackageLevel.getSeconds())+"sec.";
		gameRoot.controller.logEvent("PLAY_SCREEN", "clear", levelstatus);
		
		this.level=level;
		// The unlock level only ever rises: clearing level 5 while 5 is stored writes 6, but while
		// 10 is stored nothing changes. putInt takes the value before the key.
		if(LevelIds.getLevelId()>=GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1))
		{
			GamePrefs.putInt("updated_labyrinth",LevelIds.getLevelId()+1, "unlocklevel");
		}
		
		AssetManager manager=Assets.assets;
		loadFonts(manager);
		// AssetManager.get throws if an atlas has not finished loading, so both atlases must
		// already be loaded into Assets.assets.
		TextureAtlas mainAtlas=manager.get("newdata/mainscreen.atlas",TextureAtlas.class);
		background=mainAtlas.findRegion("bg");
		TextureAtlas atlas=manager.get("newdata/res.atlas",TextureAtlas.class);
		pop_bg=atlas.findRegion("popup_bg");
		clearText=atlas.findRegion("clear_text");
		scoreGenerator=new ScoreMessageGenerator();
		// Percent and praise are fixed here from the time; drawResult reads the timer again
		// each frame.
		percent_text=scoreGenerator.generateScore(PackageLevel.getSeconds())+"%";
		yah_text=scoreGenerator.getPraise((PackageLevel.getSeconds()));
		
		if(LevelIds.getLevelId()==1) //call ratings prompt screen
		{
			
			gameRoot.controller.promptRating();
		}
		
		buildButtons(gameRoot,atlas);
	}
	
private void buildButtons(final GameApp gameRoot,TextureAtlas atlas)
{
	// Removes any actors already on the stage so the buttons are not added twice.
	stage.clear();
	
	Image complteInTxt=new Image(atlas.findRegion("complete_in"));
	complteInTxt.setPosition(90,560);
	complteInTxt.setSize(260, 22);
	stage.addActor(complteInTxt);
	
	Image bounceText=new Image(atlas.findRegion("noOfattempt_text"));
	bounceText.setPosition(90, 490);
	bounceText.setSize(260,22);
	stage.addActor(bounceText);
	
	Image greenBg=new Image(atlas.findRegion("bg"));
	// Centres the image horizontally by subtracting half its own width from the viewport centre.
	greenBg.setPosition(camera.viewportWidth/2-greenBg.getWidth()/2,360);
	stage.addActor(greenBg);
	
	Image homebtn=new Image(atlas.findRegion("btn_home"));
	homebtn.setPosition(80, 160);
	homebtn.addListener(new TapListener(){
		
		@Override
		public void onTriggered()
		{
			ButtonSound.playClick();
			gameRoot.setScreen(new HomeScreen(gameRoot,false));
		}
	});
	stage.addActor(homebtn);
	
	Image retryBtn=new Image(atlas.findRegion("btn_retry"));
	retryBtn.setPosition(80, 90);
	retryBtn.addListener(new TapListener()
	{
		@Override
		public void onTriggered()
		{
			ButtonSound.playClick();
			// The level id is unchanged, so retry reloads the same level.
			gameRoot.setScreen(new PackageLevelScreen(gameRoot));
	}
	});
	stage.addActor(retryBtn);
	
	Image fbShare=new Image(atlas.findRegion("btn_fb"));
	fbShare.setPosition(255, 90);
	fbShare.addListener(new TapListener(){
		@Override
		public void onTriggered()
		{
			ButtonSound.playClick();
			shareResult();
		}
	});
	stage.addActor(fbShare);
	
	Image nextButton=new Image(atlas.findRegion("btn_next"));
	nextButton.setPosition(255, 160);
	nextButton.addListener(new TapListener(){
		
		@Override
		public void onTriggered()
		{
			ButtonSound.playClick();
			
			goNextLevel();
		}
	});
	stage.addActor(nextButton);
}
	
	private void loadFonts( AssetManager assets)
	{
		
		font=FontFactory.create(35,Fonts.levelScreenFont);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		menuFont=FontFactory.create(20,Fonts.rateUsFont);
		menuFont.setColor(Color.BLACK);
		menuFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		yahChstyleFont=FontFactory.create(35, Fonts.yahFont);
		yahChstyleFont.setColor(Color.valueOf("ff7200ff"));
		yahChstyleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		rateusFont=FontFactory.create(25, Fonts.rateUsFont);
		rateusFont.setColor(Color.RED);
		rateusFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
	}
	
	private void goNextLevel()
	{
		
		int unlock=GamePrefs.getInt("updated_labyrinth", "unlockpackage", 1);
		
		// Treats a level as the last of its package once the level id reaches (packageIndex+1)*30;
		// for example, package index 0 with level 30 gives 30 >= 30 and goes to the menu.
		if(LevelIds.getLevelId()>=(LevelIds.getPackageIndex()+1)*30) //if it's the last level of the package
		{
			GamePrefs.putInt("updated_labyrinth",unlock, "unlockpackage");
			game.setScreen(new MenuScreen(game));
		}
		else
		{
			// Otherwise the level id goes up by one within the same package.
			LevelIds.setLevelId(LevelIds.getLevelId()+1);
			// The time is reset so the next level's time starts at zero.
			PackageLevel.setSeconds(0);
			game.setScreen(new PackageLevelScreen(game));
		}
	}
	
	
	public void shareResult() {
		String str = "I just cleared level " + (LevelIds.getLevelId()-LevelIds.getPackageIndex()*30)
				+ " of package "+ (LevelIds.getPackageIndex()+1)+ " in time "+ 
				TimeFormat.formatSeconds(PackageLevel.getSeconds()) + ". " + "Dare to beat my time(Score).";
		
		GameContext.getInstance().getController().shareText(str);		
	}
	

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.draw(background, 0, 0, camera.viewportWidth, camera.viewportHeight);
		// The popup is inset 40 on each side, 50 from the bottom and 110 from the top, because its
		// height is the viewport height minus 160.
		batch.draw(pop_bg,40,50, camera.viewportWidth-80, camera.viewportHeight-160);
		batch.end();
		stage.act(delta);
		stage.draw();
		 
		// Drawn after stage.draw, so the result text appears over the stage images.
		drawResult(batch);
				
	}
	
	
	private void drawResult(SpriteBatch batch)
	{
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(clearText,130,610);
		// The time and bounce count are read again each frame rather than cached.
		font.draw(batch,TimeFormat.formatSeconds(PackageLevel.getSeconds()),290,550);    
		if(level !=null) { 
			font.draw(batch,String.valueOf(level.getBounceCount()), 340, 480);
		}
		yahChstyleFont.draw(batch,yah_text, 140,420);
		// The text is wrapped and centred in a 305-wide box starting at x=80, which spans 80 to
		// 385.
		menuFont.draw(batch,scoreGenerator.getLeadIn(PackageLevel.getSeconds())
				, 80, 350, 305, Align.center, true);
		rateusFont.draw(batch,percent_text, 80, 320, 305, Align.center, true);
		
	    menuFont.draw(batch, scoreGenerator.getSuffix(PackageLevel.getSeconds()),
	    		                   	80, 290, 305, Align.center, true);
	
		batch.end();
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void show() {
		InputMultiplexer inputMulti=new InputMultiplexer();
		inputMulti.addProcessor(stage);
		// The stage is the only processor, so without this call the buttons would receive no taps.
		Gdx.input.setInputProcessor(inputMulti);
	}

	@Override
	public void onBack() {
		
	}
	
}
