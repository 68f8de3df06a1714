/*
 * Starts asset loading in the constructor and checks progress each frame after the base render;
 * once Assets reports that loading is over, it replaces itself with a HomeScreen that plays the
 * intro.
 */
package game;

/**
 * The loading screen: queues the assets, lets them load frame by frame, then opens the home
 * screen with its intro.
 */
public class LoadingScreen extends BaseScreen {

	public LoadingScreen(GameApp game) {
		super(game);
		Assets.load();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		if (!Assets.isLoading())
			game.setScreen(new HomeScreen(game, true));
	}
}
