/*
 * Sends a player-entered code to a remote server and reports through a BooleanCallback whether it
 * yielded a challenge. submitCode stores the callback, then sendCode posts the code as form field
 * "lc" on a background AsyncTask. On the main thread, the first line of an HTTP 200 reply is
 * decoded by SquareTransposer and split on "LABYRINTH" into a level number and challenge data.
 * Those are saved to ChallengeLevelDb together with the code. Each call replaces the shared
 * callback field, so a reply reports to whichever callback was stored last.
 */
package game;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CodeSubmitter implements CodeVerifier {

    private AsyncTask<Void, Void, String> requestTask;
    /**
     * Written by fetch on the worker thread and again by handleResponse on the main thread.
     */
    private String response = null;
    private BooleanCallback callback;
    private Context context;
    private ChallengeLevelDb codeStorage;

    public CodeSubmitter(Context context) {
        this.context = context;
        this.codeStorage = new ChallengeLevelDb(context);
    }

    private void sendCode(String code) {
        requestTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                handleResponse(result);
            }

            @Override
            protected String doInBackground(Void... params) {
                return fetch(params);
            }

            protected String fetch(Void... params) {
                response = null;
                HttpClient httpclient = new DefaultHttpClient();
                // The system property "labyrinth.codeServer" overrides the endpoint, if it is set.
                HttpPost httppost = new HttpPost(System.getProperty("labyrinth.codeServer", "http://www.codes.example/tmp/labyrinth/gld.php"));
                List<NameValuePair> inputFields = new ArrayList<NameValuePair>();
                inputFields.add(new BasicNameValuePair("lc", code));
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(inputFields));
                    HttpResponse httpResponse;
                    httpResponse = httpclient.execute(httppost);
                    // Any status other than 200 leaves response null, and the caller then treats
                    // the code as invalid.
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        InputStream is = httpResponse.getEntity().getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        // Only the first line of the body is kept; any later lines are ignored.
                        response = reader.readLine();
                        reader.close();
                    }
                    httpclient.getConnectionManager().shutdown();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null here, whether from a bad status or an I/O failure, reaches handleResponse
                // and fails the length check.
                return response;
            }

            protected void handleResponse(String result) {
                // Null replies and replies of 10 characters or fewer are both rejected with a
                // toast and a false result.
                if (result != null && result.length() > 10) {
                    // Backslashes are stripped before decoding.
                    result = result.replace("\\", "");
                    SquareTransposer squareTransposer = new SquareTransposer();
                    String r = squareTransposer.decode(result);
                    // If the decoded text is "7LABYRINTHdata", sp is ["7", "data"]. Without the
                    // separator, sp holds the whole text, which must then parse as a number and is
                    // also stored as the data.
                    String[] sp = r.split("LABYRINTH");
                    int level;
                    try {
                        level = Integer.parseInt(sp[0]);
                    } catch (NumberFormatException e) {
                        callback.onResult(false);
                        AppUtils.showToast(context, "Enter valid code");
                        return;
                    }
                    // The last piece becomes the challenge data that is saved with the original
                    // code and level.
                    response = sp[(sp.length - 1)];
                    codeStorage.saveChallenge(response, code, level);
                    if (response != null) {
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                } else {
                    callback.onResult(false);
                    AppUtils.showToast(context, "Enter valid code");
                }
            }
        };
        // doInBackground runs fetch off the main thread, and onPostExecute delivers its result to
        // handleResponse on the main thread.
        requestTask.execute();
    }

    @Override
    public void submitCode(String code, BooleanCallback callback) {
        this.callback = callback;
        sendCode(code);

    }

}
