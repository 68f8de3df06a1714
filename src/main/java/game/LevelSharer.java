/*
 * Gets a shareable code for a level and hands it to the system share chooser. shareLevel stores
 * the time, reply flag and callback in fields, then startShare runs an AsyncTask. In the
 * background the task reuses a code cached in ShareLevelDatabase, or posts the encoded map to a
 * level server and reads the code from the reply. On the main thread onPostExecute stores the code
 * back in the database, shows a toast or a share intent, and then reports to the callback. The
 * fields are shared by all calls, so a second share started before the first finishes overwrites
 * them.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obralin.labyrinth.R;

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

public class LevelSharer implements LevelShareService {

	private ShareLevelDatabase	       levelDb;
	private int			       challengeTime	= 0;
	private String			       levelCode	= "";
	private Context			       context;
	private boolean			       isReply;
	private BooleanCallback		       callback;

	private AsyncTask<Void, Void, String>	shareTask;

	public LevelSharer(Context context) {
		this.context = context;
		levelDb = new ShareLevelDatabase(context);
	}

	@Override
	public String shareLevel(String levelMap, String levelName, int time,
			boolean isReply, BooleanCallback cb) {
		challengeTime = time;
		this.isReply = isReply;
		this.callback = cb;
		// The returned value is the field as it stands when the task is queued. The code this
		// share obtains arrives later, through onPostExecute.
		return startShare(levelMap, levelName);
	}

	private String startShare(final String levelMap, final String levelName) {

		shareTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				// ===============LEVEL SHARING HELPER=============

				// A code left from an earlier share belongs to another level.
				levelCode = null;
				boolean isLevelPresent = false;
				// count() covers the whole database, not this level alone, so the lookup below
				// runs whenever any entry is stored.
				if (levelDb.count() > 0) {
					isLevelPresent = true;
				}

				if (isLevelPresent) {
					int previousTime = levelDb.getCompletionTime(levelName);
					// If the new time is lower, the cached entry is removed, so a fresh code is
					// fetched for the new time. Otherwise the cached code is reused.
					if (challengeTime < previousTime) {

						// The empty string makes the check below post a new request.
						levelCode = "";
						levelDb.remove(levelName);
					} else {
						levelCode = levelDb.getLevelCode(levelName);
					}
				}

				// Null means nothing was looked up or the server gave no code; empty means the
				// cached entry was just dropped. Either way a code is requested.
				if ((null == levelCode) || (levelCode.equalsIgnoreCase(""))) {
					SquareTransposer transposer = new SquareTransposer();
					String encodedLevelData = transposer.encode(levelMap);
					HttpClient httpClient = new DefaultHttpClient();
					// The system property labyrinth.levelServer overrides the built-in server URL.
					HttpPost postData = new HttpPost(System.getProperty(
							"labyrinth.levelServer", "http://www.levels.example/tmp/labyrinth/glc.php"));
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					nameValuePairs.add(new BasicNameValuePair("ld",
							encodedLevelData));

					try {
						postData.setEntity(new UrlEncodedFormEntity(
								nameValuePairs));
						HttpResponse response = httpClient.execute(postData);
						// Only a 200 reply is read. Any other status, or an exception, leaves
						// levelCode as it was, usually null, and the toast path follows.
						if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
							InputStream is = response.getEntity().getContent();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(is));
							// The first line of the body is taken as the code. readLine gives null
							// on an empty body.
							levelCode = in.readLine();
							in.close();
						}
						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return levelCode;
			}

			@Override
			protected void onPostExecute(String result) {
				shareResult(result);
			}

			protected void shareResult(final String result) {

				// The code is cached with this share's time even when it is null or empty.
				storeResult(levelName, levelCode);
				if ((null == result) || (result.equalsIgnoreCase(""))) {
					AppUtils.showToast(context, "Try again.");
				} else {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");

					// Reply and plain share differ only in their resource strings and in the
					// spacing after the closing quote.
					if (isReply) {
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								context.getResources().getString(
										R.string.level_reply_msg) +
										"Challenge Time:" +
										TimeFormat.formatSeconds(challengeTime) +
										"Level Code: " + "\" " + result + " \"" +
										context.getResources().getString(
												R.string.level_reply_feature_text));
					} else {
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								context.getResources().getString(
										R.string.level_share_msg) +
										"Challenge Time:" +
										TimeFormat.formatSeconds(challengeTime) +
										"Level Code: " + "\" " + result + "\"" +
										context.getResources().getString(
												R.string.level_share_feature_text));
					}
					context.startActivity(Intent.createChooser(sharingIntent,
							"Share Level Via.."));
				}
				// The callback gets true on both the success path and the toast path.
				if (null != callback) {
					callback.onResult(true);
				}
			}

		};

		shareTask.execute();
		return levelCode;
	}

	/**
	 * Records the level under its name with the code and the challenge time of the current share.
	 */
	protected void storeResult(String levelName, String levelCode) {
		levelDb.addLevel(levelName, levelCode, challengeTime);
	}

}
