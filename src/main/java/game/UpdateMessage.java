/*
 * Holds an update notice parsed from a JSON string: a display message, a version code, a
 * notification title and text, and the days until the next check.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateMessage {
	
	private String updateMessage; // message to be displayed
	private int libVersion; //to get version Code
	private String notificationTitle;
	private String notificationMessage;
	private int nextUpdateDays; // interval until next update
								//parameter is for number of days
	
	public UpdateMessage() {
		// With null, parse returns at once and every field keeps its default.
		parse(null);
	}

	@Override
	public final String toString() {
		return "Update Message : "+updateMessage +" \nLibVersion Code : "+libVersion +" \nNotification Title : "+notificationTitle +
				"\nNotification Message : "+notificationMessage + "\nNext Update : "+nextUpdateDays;
	}
	
	public final int getLibVersion() {
		return this.libVersion;
	}
	
	public final void parse(String result) {
		if(result == null)
			return;
		try{
			JSONObject jObj = new JSONObject(result);
			updateMessage = jObj.getString("dmsg");
			libVersion = jObj.getInt("vc");
			notificationTitle = jObj.getString("nTitle");
			notificationMessage = jObj.getString("nMsg");
			nextUpdateDays = jObj.getInt("nu");
		}catch (JSONException e) {
			return;
		}
	}
	
	public final String getUpdateMessage() {
		return this.updateMessage;
	}
	
	public final String getNotificationMessage() {
		return this.notificationMessage;
	}
		
	public final String getNotificationTitle() {
		return this.notificationTitle;
	}
	
	public final long getNextUpdateMillis() {
		// Zero days falls back to three days, 259,200,000 ms; otherwise 7 days gives 604,800,000
		// ms, with 1000L keeping the product in long.
		if(nextUpdateDays == 0) //default check after every 3 days
			return 1000L*24*60*60*3;
		else
			return nextUpdateDays * 1000L * 24 * 60 * 60;
	}
}//end class UpdateMessage
