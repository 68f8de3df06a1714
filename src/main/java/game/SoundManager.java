/*
 * Points the activity's volume keys at the music stream, keeps the activity's assets and creates a
 * sound pool for up to twenty simultaneous streams.
 */
package game;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private SoundPool soundPool;
	private AssetManager assets;
	
	public SoundManager(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.assets = activity.getAssets();
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}
	
}//end class SoundManager
