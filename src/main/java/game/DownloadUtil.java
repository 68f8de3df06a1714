/*
 * Starts each request on a new, unpooled Thread, so both methods return at once; fetchBytes
 * results reach the callback on that worker thread.
 */
package game;

import java.util.List;

public final class DownloadUtil {

    public static final void fetchBytes(DataCallback callback, String url) {
        new Thread(new DownloadTask(callback, url)).start();
    }

    public static final void fetchWithParams(final DataCallback callback, final String url, final int delayMillis, final List params) {
        new Thread(new HttpPostTask(delayMillis, url, params, callback)).start();
    }
}
