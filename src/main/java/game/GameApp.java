/*
 * Boots the libGDX game: the constructor keeps the platform services it is given and loads the
 * level stores into the shared GameContext singleton. create then builds the camera, batch and
 * stage, seeds first-run preferences, shows the loading screen and makes the shared font. The
 * public view fields stay null until create runs.
 */
package game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameApp extends Game
{
	public GameController controller;
	public CodeVerifier codeVerifier;
	public LevelShareService levelShareService;
	private DialogProvider dialogProvider;
	public PurchaseRequester purchaseRequester;
	public Analytics analytics;

	public Stage stage;
	public SpriteBatch batch;
	public BitmapFont font;
	 public OrthographicCamera camera;

	public GameApp(GameController controller, PackageLevelSource packageLevels, MyLevelStore myLevelStore, ChallengeStore challengeData,
			ShareLevelStore shareLevelStore, DialogProvider dialogProvider, CodeVerifier codeVerifier, LevelShareService levelShareService,
			PurchaseRequester purchaseRequester, LevelSource levelSource, Analytics analytics)
	{
		this.controller = controller;
		this.dialogProvider = dialogProvider;
		this.codeVerifier = codeVerifier;
		this.levelShareService = levelShareService;
		this.purchaseRequester = purchaseRequester;
		this.analytics = analytics;
		initGameContext(packageLevels, myLevelStore, challengeData, shareLevelStore, levelSource);
	}

	private void initGameContext(PackageLevelSource packageLevels, MyLevelStore myLevelStore, ChallengeStore challengeData,
			ShareLevelStore shareLevelStore, LevelSource levelSource)
	{
		GameContext gc = GameContext.getInstance();
		gc.init(packageLevels, myLevelStore, challengeData, shareLevelStore, dialogProvider, levelSource);
		gc.setController(controller);
	}

	@Override
	public void create()
	{
		camera = new OrthographicCamera();
		// A 480 by 800 world with y pointing up and the origin at the bottom left.
		camera.setToOrtho(false, 480.0F, 800.0F);
		batch = new SpriteBatch();
		// The stage shares the camera's world size, and StretchViewport scales it to fill the
		// screen without keeping the aspect ratio.
		stage = new Stage(new StretchViewport(camera.viewportWidth,camera.viewportHeight));
		// The back key reaches the game's input handlers instead of closing the app.
		Gdx.input.setCatchKey(Keys.BACK, true);
		// A first run opens package 1 and starts with 20 balls.
		if (!Gdx.app.getPreferences("updated_labyrinth").contains("unlockpackage"))
			GamePrefs.putInt("updated_labyrinth", 1, "unlockpackage");
		if (!Gdx.app.getPreferences("platinumstore").contains("ballcount"))
			GamePrefs.putInt("platinumstore", 20, "ballcount");
		// setScreen calls the screen's show at once, before the font below exists, so code run
		// from it cannot rely on font.
		setScreen(new LoadingScreen(this));
		font=FontFactory.create(25,Fonts.levelScreenFont);
		// Linear filtering smooths the glyphs when the stretched viewport scales them.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(Color.valueOf("e5c5a1"));
	}

	@Override
	public void dispose()
	{
		Assets.unload();
		super.dispose();
	}

	@Override
	public void resize(int width, int height)
	{}

	@Override
	public void pause()
	{}

	@Override
	public void resume()
	{
		controller.onResume();
	}
}
