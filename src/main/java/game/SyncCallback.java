/*
 * Handles the offer-sync download for PromoManager. Both callbacks clear the downloading flag in
 * downloadStatus, write it as JSON to downloadInfoFile and end with completeOffer. onData also
 * stamps the sync time, clears ad stats and caches, then parses and saves the new config. It
 * fetches images for offers not yet shown and cleans old versions under baseDir.
 */
package game;

import android.content.Context;

import java.util.Vector;

import org.json.JSONException;

final class SyncCallback implements DataCallback {
	private final Context context;

	SyncCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onComplete() {
		PromoManager.ensureInitialized(context);
		if (PromoManager.appContext == null) {
			return;
		}
		PromoManager.downloadStatus.setDownloading(false);
		try {
			FileIO.writeFile(PromoManager.downloadInfoFile, PromoManager.downloadStatus.toJson().toString());
		} catch (JSONException e) {
		}
		PromoManager.completeOffer();
	}

	@Override
	public final void onData(byte[] bytes) {
		PromoManager.ensureInitialized(context);
		// This runs before the appContext check, so stats are cleared even when the rest is
		// skipped.
		AdStatsManager.clearStats();
		if (PromoManager.appContext == null) {
			return;
		}
		PromoManager.downloadStatus.setDownloading(false);
		PromoManager.downloadStatus.setLastTime(System.currentTimeMillis());
		try {
			FileIO.writeFile(PromoManager.downloadInfoFile, PromoManager.downloadStatus.toJson().toString());
		} catch (JSONException e) {
		}
		try {
			PromoManager.clearCaches();
			PromoManager.parseConfig(context, new String(bytes));
			PromoManager.saveState();
			// Only offers not yet shown get their images and replacement images downloaded.
			for (AdInfo offer : (Vector<AdInfo>) PromoManager.offers) {
				if (!offer.isShown()) {
					PromoManager.downloadFiles(offer.getImageNames());
					PromoManager.downloadFiles(offer.getReplacementImages());
				}
			}
		} catch (JSONException e) {
		}
		PromoManager.cleanOldVersions(PromoManager.baseDir);
		PromoManager.completeOffer();
	}
}
