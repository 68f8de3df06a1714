/*
 * Holds one global AssetManager: load() creates it and queues the game's texture atlases and
 * button sounds, isLoading() is polled to advance loading, and unload() releases everything and
 * sets the manager back to null.
 */
package game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {
	
	public static AssetManager assets;
	
	/**
	 * Each call advances the loading queue one step and returns false once every queued atlas is
	 * ready; calling it before load() or after unload() throws a NullPointerException because the
	 * manager is null.
	 */
	public static boolean isLoading() {
		return !assets.update();
	}

	public static void load() {
		assets = new AssetManager();
		assets.load("newdata/mainscreen.atlas",TextureAtlas.class);
		assets.load("newdata/levelcreate.atlas",TextureAtlas.class);
		assets.load("newdata/pkgatlas.atlas",TextureAtlas.class);
		assets.load("newdata/res.atlas",TextureAtlas.class);
		assets.load("newdata/buybar.atlas",TextureAtlas.class);
		assets.load("newdata/dc.atlas",TextureAtlas.class);
		assets.load("newdata/ballsleft.atlas",TextureAtlas.class);
		assets.load("newdata/adsScreen.atlas",TextureAtlas.class);
		ButtonSound.loadSounds();
	}
	
	public static void unload() {
		assets.unload("newdata/mainscreen.atlas");
		assets.unload("newdata/levelcreate.atlas");
		assets.unload("newdata/pkgatlas.atlas");
		assets.unload("newdata/res.atlas");
		assets.unload("newdata/buybar.atlas");
		assets.unload("newdata/dc.atlas");
		assets.unload("newdata/ballsleft.atlas");
		assets.unload("newdata/adsScreen.atlas");
		assets.dispose();
		ButtonSound.dispose();
		assets = null;
	}

}
