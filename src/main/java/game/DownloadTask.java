/*
 * Fetches a URL with an HTTP GET on whatever thread runs it and reports through a DataCallback. A
 * 200 response's whole body is buffered in memory and handed to onData, while any other status, a
 * protocol error or an I/O error leads to onComplete instead. A null callback is allowed and
 * silences both outcomes.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadTask implements Runnable {

    private final DataCallback callback;
    private final String url;
    private final int delayMillis = 0;

    DownloadTask(DataCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public final void run() {
        try {
            if(this.delayMillis > 0) {
                Thread.sleep(this.delayMillis);
            }
        } catch (InterruptedException e) {
        }
        HttpGet httpGet;
        try {
            HttpClient client = new DefaultHttpClient();
            httpGet = new HttpGet(url);
            HttpResponse response = client.execute(httpGet);
            // Non-200 responses call onComplete only, as a failed request does.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The entity is copied fully into a byte array before the callback runs, so onData
                // receives the complete body in a single call.
                entity.writeTo(stream);
                if (callback != null) {
                    callback.onData(stream.toByteArray());
                }

                stream.close();
            } else if (callback != null) {
                callback.onComplete();
            }
            // Reached only when execute and the body copy finish without throwing; it releases the
            // client's connections.
            client.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            if (callback != null) {
                e.getMessage();
                callback.onComplete();
            }
        } catch (IOException e) {
            if (callback != null) {
                e.getMessage();
                callback.onComplete();
            }
        }
    }
}
