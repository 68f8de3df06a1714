/*
 * Builds a scrolling list for the mode fixed at construction and shares an entry that has been
 * cleared when it is tapped. The constructor fetches both stores from GameContext, then loadAssets
 * pulls the atlases and calls setup, which rebuilds the stage. Completion is read from GamePrefs
 * in the updated_labyrinth file, under keys formed from a prefix plus the level name. A tap plays
 * the click sound, checks those keys, then hands the level data, name, stored time and mode to
 * LevelShareLauncher. show routes input, and onBack returns to the matching select screen.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Lists either the player's own levels or the challenges. Rows run from the highest index down to
 * 1, and each button's name holds its 1-based index.
 */
public class ShareLevelsScreen extends BaseScreen {
	
	/**
	 * Both stores are fetched once in the constructor and kept in either mode, though each mode
	 * reads only one of them.
	 */
	private final MyLevelStore progress;
	private final ChallengeStore challengeProgress;
	private Table listTable,contentTable;
    /**
     * Set once in the constructor. It chooses both the list that setup builds and the branch the
     * click listener takes.
     */
    private boolean challengeMode;
    private String levelKey,levelName;
    private TextureAtlas.AtlasRegion background;
    
	public ShareLevelsScreen(GameApp gi,boolean challengemode)
	{
		super(gi);
		challengeMode=challengemode;
		progress=GameContext.getInstance().getLevelStore();
		challengeProgress=GameContext.getInstance().getChallengeStore();
		// loadAssets must run after the stores are assigned, because it calls setup, which reads
		// them.
		loadAssets();
		
	}
	private void loadAssets()
	{
		
		// Both atlases must already be loaded in the shared manager; AssetManager.get throws for
		// an asset that is not loaded.
		AssetManager manager=Assets.assets;
		TextureAtlas mainAtlas=manager.get("newdata/mainscreen.atlas",TextureAtlas.class);
		background=mainAtlas.findRegion("bg");
		
		TextureAtlas atlas=manager.get("newdata/res.atlas",TextureAtlas.class);
		setup(challengeMode,atlas);
	}
	private void setup(boolean challenge,TextureAtlas atlas)
	{
		// Clearing first drops any actors already on the stage, so running setup again does not
		// stack a second header and list.
		stage.clear();
		Image shareHeader = new Image(atlas.findRegion("share_header"));
		// The header is centred horizontally at a fixed y of 740.
		shareHeader.setPosition(camera.viewportWidth/2-shareHeader.getWidth()/2, 740);
		stage.addActor(shareHeader);
		
		
		contentTable=new Table();
		stage.addActor(contentTable);
		
		// The skin is built from the atlas so that atlas regions such as bg_strip can be fetched
		// as drawables by name.
		Skin skin=new Skin(atlas);
		
		listTable=new Table(skin);
		
		LevelListPane pane=new LevelListPane(listTable);
		// The pane is 480x700 with its origin at its centre (240, 350).
		pane.setBounds(0, 0, 480, 700);
		pane.setOrigin(240, 350);
		contentTable.addActor(pane);
		if (challenge)
		{
			// Indices are 1-based and counted down, so the newest entry is at the top. A count of
			// 0 leaves the list empty.
			for(int i=challengeProgress.count();i>=1;i--)
			{
				Button button;
				// Table.pad takes top, left, bottom, right, so challenge rows get 20 units of
				// space below and normal rows 10.
				Table table=new Table().pad(0, 0, 20, 0);
				String challengename=challengeProgress.getLevelName(i);
				button=createChallengeButton(skin,i,challengename);
				addLevelClickListener(button);
				table.add(button);
				pane.addRow(table);
				listTable.row();
			}	
		}
		else
		{
			// This loop mirrors the challenge branch over the player's own store. Here the status
			// key is my_level_time, which the click listener checks too.
			for(int i=progress.count();i>=1;i--)
			{
				Button button;
				Table table=new Table().pad(0, 0, 10, 0);
				String levelText=progress.getLevelName(i);
				
				button=createNormalButton(skin,i,levelText);
				addLevelClickListener(button);
				table.add(button);
				pane.addRow(table);
				listTable.row();
				
			}
			
		}
		
			
	}
	
	private Button createChallengeButton(Skin skin,int index,String nameoflevel)
	{
		
		String label=null;
		boolean completed;
		// The completion flag is keyed by the challenge name itself and defaults to false.
		completed=GamePrefs.getBoolean("updated_labyrinth", "challengecompleted"+nameoflevel, false);
		if(completed)
		{
			 label="Completed";
		}
		else
		{
		  label="Not Completed";
		}
		// A new LabelStyle is made for each button, from the game's font and a fixed colour parsed
		// from its hex string.
		Label.LabelStyle lblStyle=new Label.LabelStyle(game.font, Color.valueOf("e5c5a1"));
		Label leveltxt=new Label(nameoflevel,lblStyle);
		Label levelCompletedTxt=new Label(label,lblStyle);
		// moveBy from the label's starting position places it inside the button: the name at x 20,
		// the status at x 250, both 30 up.
		leveltxt.moveBy(20, 30);
		levelCompletedTxt.moveBy(250, 30);
		// The background is the skin's bg_strip drawable. The labels are added as plain child
		// actors, not through the button's table cells, so only the offsets above place them.
		Button lvlButton=new Button(skin.getDrawable("bg_strip"));
		lvlButton.addActor(leveltxt);
		lvlButton.addActor(levelCompletedTxt);
		// The index is stored as a decimal string because the click listener reads it back with
		// Integer.parseInt.
		lvlButton.setName(""+index);
		
		return lvlButton;
	}
	
	private Button createNormalButton(Skin skin,int index,String nameofLevel)
	{
		String completeTxt=null;
		// A normal level counts as completed only when its stored time is above 0. The default of
		// 0 means it was never cleared.
		int levelTime=GamePrefs.getInt("updated_labyrinth","my_level_time" +nameofLevel,0);
		if(levelTime>0)
		{
			completeTxt="Completed";
		}
		else
		{
			completeTxt="Not Completed";
		}
		
		Label.LabelStyle lblStyle=new Label.LabelStyle(game.font,Color.valueOf("e5c5a1"));
		Label levelName=new Label(nameofLevel,lblStyle);
		Label levelStatus=new Label(completeTxt,lblStyle);
		
		levelName.moveBy(20, 30);
		levelStatus.moveBy(250, 30);
		
		Button lvlButton=new Button(skin.getDrawable("bg_strip"));
		lvlButton.addActor(levelName);
		lvlButton.addActor(levelStatus);
		// The index is stored as text in the name, as in createChallengeButton, so the click
		// listener can parse it.
		lvlButton.setName(""+index);
		
		return lvlButton;
	}
	private void addLevelClickListener(final Button lvlbtn)
	{
		// One listener is added per button. The final parameter lets the anonymous class read that
		// button's name when it is clicked.
		lvlbtn.addListener(new TapListener() {
			@Override
			public void onTriggered()
			{
			  ButtonSound.playClick();	
			  int levelIndex=Integer.parseInt(lvlbtn.getName());
			  if (challengeMode)
			  {
				  // A challenge needs its completed flag set. Even then it starts only when a time
				  // above 0 is stored; otherwise the click does nothing.
				  levelKey=challengeProgress.getLevelName(levelIndex);
				  
				  // This is the same key that createChallengeButton reads, so a row shown as Not
				  // Completed gives the message.
				  boolean isCompleted=GamePrefs.getBoolean("updated_labyrinth", "challengecompleted"+levelKey, false);
				  if(!isCompleted)
				  {
					  GameContext.getInstance().getController().showMessage("First clear level");
					  return;
				  }
				  // The time is kept under challenge_level_time plus the name, a key separate from
				  // the completed flag.
				  int levelTime=GamePrefs.getInt("updated_labyrinth", "challenge_level_time"+levelKey, 0);
				  if(levelTime>0)
					{
						// levelName here holds the data from getLevelData, not the display name;
						// levelKey holds the name.
						levelName=challengeProgress.getLevelData(levelIndex);
						LevelShareLauncher launcher=new LevelShareLauncher();
						// The boolean is true for challenges and false for normal levels.
						launcher.share(game,levelName,levelKey,levelTime,true,null);
					}
				  
			  }
			  else
			  {
				  levelKey=progress.getLevelName(levelIndex);
				  // Normal levels use the same my_level_time key for the row's status and for this
				  // check. A row labelled Completed therefore shares, and one labelled Not
				  // Completed shows the message.
				  int levelTime=GamePrefs.getInt("updated_labyrinth","my_level_time" +levelKey,0);
				  if(levelTime<=0)
					{
						GameContext.getInstance().getController().showMessage("First clear level");
						return;
					}
				  // This is reached only with a time above 0. That time is passed to the launcher
				  // together with false, which marks a normal level.
				  levelName=progress.getLevelData(levelIndex);
				  LevelShareLauncher launcher=new LevelShareLauncher();
				  launcher.share(game,levelName,levelKey,levelTime,false,null);
				  
			  }
			  
			  
			 
			}
		});
	}
	@Override
	public void show() {
		// The stage is added first so UI actors get events before this screen's own handler.
		InputMultiplexer inputMulti=new InputMultiplexer();
		inputMulti.addProcessor(stage);
		inputMulti.addProcessor(this);
		Gdx.input.setInputProcessor(inputMulti);
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		 Gdx.gl.glClearColor(0, 0, 0, 1);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// The background is stretched over the whole viewport and drawn before the stage, so the
		// UI sits on top.
		batch.draw(background,0, 0, camera.viewportWidth, camera.viewportHeight);
		batch.end();
				
		stage.act(delta);
		stage.draw();
		
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public void onBack()
	{
		// Back returns to the select screen that matches the mode this screen was opened in.
		if(challengeMode)
		{
			// A new select screen is built on each back press rather than an earlier one being
			// reused.
			game.setScreen(new ChallengeSelectScreen(game));
		}
		else
		{
			game.setScreen(new LevelSelectScreen(game));
		}
	}
	

}
