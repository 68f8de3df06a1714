/*
 * Handles the incentive download as a DataCallback. onData records the fetch time, loads the JSON
 * into PromoManager.incentiveConfig, stores the raw text and clears the first-download flag, then
 * calls PromoManager.finishIncentive, as onComplete also does.
 */
package game;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class IncentiveCallback implements DataCallback {
	private final boolean firstDownload;
	private final Context context;

	IncentiveCallback(Context context, boolean firstDownload) {
		this.context = context;
		this.firstDownload = firstDownload;
	}

	@Override
	public final void onComplete() {
		PromoManager.finishIncentive();
	}

	@Override
	public final void onData(final byte[] bytes) {
		PromoManager.ensureInitialized(context);
		// If appContext is still null after ensureInitialized, nothing is stored and
		// finishIncentive is not called.
		if (PromoManager.appContext == null) {
			return;
		}
		String data = new String(bytes);
		try {
			// The timestamp is written before parsing, so it is kept even when bad JSON skips the
			// later writes.
			FileIO.putLong(context, "com.libxyz.KEY_LAST_TIME_INCENTIVE", System.currentTimeMillis());
			if (PromoManager.incentiveConfig != null) {
				PromoManager.incentiveConfig.loadFromJson(new JSONObject(data));
			}
			FileIO.putString(context, "com.libxyz.KEY_INCENTIVIZE_JSON", data);
			if (firstDownload) {
				FileIO.putBoolean(context, "com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", false);
			}
		} catch (JSONException e) {
		}
		PromoManager.finishIncentive();
	}
}
