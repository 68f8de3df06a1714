/*
 * Stand-in for the Flurry analytics SDK (not served with this API): sessions and events are
 * written to the Android log and go nowhere else.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/**
	 * The key is ignored here; the Flurry SDK uses it to identify the app's sessions.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, eventId + " " + parameters);
	}
}
