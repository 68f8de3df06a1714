/*
 * Ends an UpdateChecker download. Both callbacks clear its downloading flag. Received data is
 * marked successful, parsed into updateInfo, stored as UPDATE_JSON and rechecked through
 * scheduleUpdateCheck(false).
 */
package game;

final class UpdateCallback implements DataCallback {
	final UpdateChecker updater;

	UpdateCallback(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void onComplete() {
		updater.downloading = false;
	}

	@Override
	public final void onData(final byte[] bytes) {
		updater.downloading = false;
		if (updater.context == null) {
			return;
		}
		String data = new String(bytes);
		updater.putBoolean("DOWNLOAD_SUCCESSFULLY", true);
		updater.updateInfo.parse(data);
		updater.putString("UPDATE_JSON", data);
		updater.scheduleUpdateCheck(false);
	}
}
