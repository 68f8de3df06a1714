/*
 * Sends one form-encoded HTTP POST on whatever thread runs it, after an optional delay, and
 * reports through a DataCallback. A 200 response hands the whole body to onData and does not call
 * onComplete. Any other status, or a protocol or I/O failure, calls onComplete with no data. The
 * callback may be null, in which case the request still runs and its result is dropped.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpPostTask implements Runnable
{
    /**
     * Milliseconds to wait before sending; zero or a negative value sends at once.
     */
    private final int delayMillis;
    private final String url;
    /**
     * Name/value pairs that UrlEncodedFormEntity encodes as the request body.
     */
    private final List params;
    private final DataCallback callback;
    
    HttpPostTask(final int delayMillis, final String url, final List params, final DataCallback callback) {
        this.delayMillis = delayMillis;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        // If the sleep is interrupted the exception is swallowed and the request is still sent,
        // only sooner.
        try {
            if (this.delayMillis > 0) {
                Thread.sleep(this.delayMillis);
            }
        }
        catch (InterruptedException ex) {}
        try {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(this.url);
            httpPost.setEntity(new UrlEncodedFormEntity(this.params));
            final HttpResponse response = httpClient.execute(httpPost);
            // Any status other than 200 calls onComplete only, as a failed request does.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final HttpEntity entity = response.getEntity();
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The entire body is buffered in memory and passed to onData as one byte array.
                entity.writeTo(byteArrayOutputStream);
                if (this.callback != null) {
                    this.callback.onData(byteArrayOutputStream.toByteArray());
                }
                byteArrayOutputStream.close();
            }
            else if (this.callback != null) {
                this.callback.onComplete();
            }
            httpClient.getConnectionManager().shutdown();
        }
        catch (ClientProtocolException ex2) {
            // A protocol error ends the same way as a non-200 status: onComplete with no data.
            if (this.callback != null) {
                ex2.getMessage();
                this.callback.onComplete();
            }
        }
        catch (IOException ex3) {
            // An I/O error while connecting, sending or reading the body also ends in onComplete
            // only.
            if (this.callback != null) {
                ex3.getMessage();
                this.callback.onComplete();
            }
        }
    }
}
