/*
 * Loads bitmaps by URL through three tiers: the in-memory LRU cache keyed by file name, then a
 * file of that name under PromoManager.v5Dir, and finally a download via DownloadUtil whose
 * DownloadCallback decodes, caches and saves the bytes. download only prefetches into the
 * directory and does not touch the cache. One shared instance is created lazily by getInstance and
 * dropped by clearInstance.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {

	/**
	 * Keys are file names produced by getFileName, not full URLs.
	 */
	LruCache memoryCache;

	private static BitmapLoader instance;

	private BitmapLoader() {
		memoryCache = new BitmapLruCache(this);

	}

	/**
	 * The second argument is the cache key; the method returns null when the file cannot be read
	 * or its data does not decode.
	 */
	private Bitmap decodeFile(File f, String url) {// filename =url

		try {

			InputStream is = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();

			if (memoryCache != null && bitmap != null)
				memoryCache.put(url, bitmap);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static BitmapLoader getInstance() {
		if (instance == null)
			instance = new BitmapLoader();

		return instance;
	}

	public static void download(String url) {
		if (url == null || url.equals("") || url.equalsIgnoreCase("null"))
			return;
		String fileName = getFileName(url);
		if (fileName == null || fileName.equals("")
				|| fileName.equalsIgnoreCase("null"))
			return;
		// An existing file counts as already downloaded, so nothing is fetched again.
		File sdDir = new File(PromoManager.v5Dir, fileName);
		if (sdDir.exists()) {
			return;
		}
		DownloadUtil.fetchBytes(new FileSaveCallback(sdDir), url);
		return;
	}

	public static String getFileName(String url) {
		try {
			// Takes the text between the last '/' and the last '.', so "img/logo.png" gives
			// "logo"; with no '.', substring throws and "null" is returned, which download
			// rejects.
			return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		} catch (Exception e) {
			return "null";
		}
	}

	public static void clearInstance() {

		instance = null;
	}

	public final void load(BitmapCallback callback, String url) {
		if (url == null || url.equals("") || url.equalsIgnoreCase("null"))
			return;
		String fileName = getFileName(url);

		Bitmap bitmap = null;
		if (memoryCache != null)
			bitmap = (Bitmap) memoryCache.get(fileName);

		// A cache hit is answered synchronously, before any file or network access.
		if (bitmap != null) {
			if (callback != null)
				callback.onBitmap(bitmap);
			return;
		}

		File sdDir = new File(PromoManager.v5Dir, fileName);
		if (sdDir.exists()) {
			bitmap = decodeFile(sdDir, fileName);
			if (bitmap != null) {

				if (callback != null)
					callback.onBitmap(bitmap);
				return;
			}
		}
		// When neither the cache nor the file has the bitmap, the callback is answered later by
		// DownloadCallback.
		DownloadUtil.fetchBytes(new DownloadCallback(this, callback, fileName, sdDir), url);
	}
}
