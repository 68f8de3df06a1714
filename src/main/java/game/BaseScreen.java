/*
 * Base for every screen. It keeps aliases of the game's shared objects, clears to black in render,
 * forwards the platform's pause and resume to onPause and onResume, and treats every input
 * callback as unhandled except the back key. Subclasses override only the hooks they need.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen of the game: it shares the game's stage, batch and 480x800 camera, takes input once
 * shown, and hands the back key to onBack().
 */
public abstract class BaseScreen implements Screen, InputProcessor {
	/**
	 * game and app point to the same object. The paired batch and camera fields are also aliases,
	 * so reassigning one leaves the others on the old value.
	 */
	protected final GameApp game;
	protected final GameApp app;
	protected Stage stage;
	protected SpriteBatch batch;
	protected SpriteBatch spriteBatch;
	protected OrthographicCamera camera;
	protected OrthographicCamera viewCamera;
	protected OrthographicCamera screenCamera;

	public BaseScreen(GameApp game) {
		this.game = game;
		this.app = game;
		stage = game.stage;
		batch = spriteBatch = game.batch;
		camera = viewCamera = screenCamera = game.camera;
	}

	@Override
	public void show() {
		// onEnter runs only through this method, so a subclass that overrides show without calling
		// super skips it.
		Gdx.input.setInputProcessor(this);
		onEnter();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/** Called when the screen is shown. */
	public void onEnter() {
	}

	/** The back key. */
	public void onBack() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	@Override
	public void pause() {
		onPause();
	}

	@Override
	public void resume() {
		onResume();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			onBack();
			// Returning true consumes the key, so later processors in a multiplexer do not see it.
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Returning false passes the event on to the next processor.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
