/*
 * Tracks whether a download is running, plus its start and last timestamps, and round-trips them
 * through a JSONObject under the keys downloading, start_time and last_time. The setters change
 * only the fields, and the JSON is rewritten only when toJson runs.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadStatus {
    private JSONObject json;
    private long startTime;
    private boolean downloading;
    private long lastTime;

    DownloadStatus() {
        init(false, 0L, 0L);
    }

    DownloadStatus(JSONObject status) {
        loadFromJson(status);
    }

    private void init(boolean downloading, long startTime, long lastTime) {
        this.downloading = downloading;
        this.startTime = startTime;
        this.lastTime = lastTime;
    }

    @Override
    public final String toString() {
        return "Downloading : " + this.downloading + " Start Time : " + this.startTime + " Last Time : " + this.lastTime;
    }

    final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    final void loadFromJson(JSONObject status) {
        // Keeps the source object so that toJson writes back into it, leaving any other keys it
        // holds in place.
        this.json = status;
        // A missing downloading key reads as false.
        init(JsonUtils.optBoolean(json, "downloading", false), JsonUtils.optLong(json, "start_time"), JsonUtils.optLong(json, "last_time"));
    }

    final void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    final boolean isDownloading() {
        return this.downloading;
    }

    final long getStartTime() {
        return this.startTime;
    }

    final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    final long getLastTime() {
        return this.lastTime;
    }

    final JSONObject toJson() throws JSONException {
        // Only the no-argument constructor leaves json null, so the first toJson call then creates
        // it.
        if (json == null) {
            json = new JSONObject();
        }
        json.put("downloading", this.downloading);
        json.put("start_time", this.startTime);
        json.put("last_time", this.lastTime);
        return json;
    }
}
