/*
 * Parses a promotion given as JSON into package name, code, dates, texts and a notification flag,
 * splitting each date into numeric year, month and day. isActiveNow requires that the promotion
 * targets the running app and that today falls within the dates, both ends included; toJson writes
 * the fields back out.
 */
package game;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionInfo {

	private String	json, packageName, iapCode, startDate, endDate, text,title;

	private int		startDay, startMonth, startYear, endDay, endMonth, endYear;

	private JSONObject	jsonObject;
	private boolean		showNotification;

	/**
	 * 
	 * @param json
	 *            {"pkg":"com.example.promoapp","code":"pro1","stdate"
	 *            :"2016-07-17","enddt":"2016-07-18","txt":text}
	 */
	public PromotionInfo(String json) {

		this.json = json;
		try {
			// If the JSON does not parse, the catch leaves every field at its Java default:
			// strings null, numbers 0, showNotification false.
			jsonObject = new JSONObject(json);
			packageName = JsonUtils.optString(jsonObject, "pkg", null);
			iapCode = JsonUtils.optString(jsonObject, "code", null);
			startDate = JsonUtils.optString(jsonObject, "stdate", null);
			endDate = JsonUtils.optString(jsonObject, "enddt", null);
			text = JsonUtils.optString(jsonObject, "txt", null);
			title = JsonUtils.optString(jsonObject, "title", null);
			showNotification = JsonUtils.optBoolean(jsonObject, "showNotification", true);
			startDay = parseDatePart(startDate, 2);
			startMonth = parseDatePart(startDate, 1);
			startYear = parseDatePart(startDate, 0);
			endDay = parseDatePart(endDate, 2);
			endMonth = parseDatePart(endDate, 1);
			endYear = parseDatePart(endDate, 0);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits on '-' and returns the number at itemNumber, 0 year, 1 month, 2 day; a null date, a
	 * missing part or non-numeric text gives -1. For example "12-3-4" with item 2 gives 4.
	 */
	private static int parseDatePart(String date, int itemNumber) {
		try {
			String parts[] = date.split("-");
			return Integer.parseInt(parts[itemNumber]);
		} catch (Exception e) {
		}
		return -1;
	}

	public String toString() {
		return "Package Name : " + packageName + "\n" + "Iap Code : " + iapCode + "\n" + "Start Date : " + startDate + "\n" + "End Date : " + endDate + "\n" +"Title : " + title + "\nText : "
				+ text;
	}

	
	public String getTitle() {
		return title;
	}


	public void setShowNotification(boolean showNotification){
		this.showNotification = showNotification;
	}
	
	public boolean isActiveNow(Context context) {
		// A null packageName never matches, so a promotion without pkg is never active.
		if (!context.getPackageName().equals(packageName)) return false;
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DATE);
		// Calendar months count from 0, hence the +1 to line up with the month numbers parsed from
		// the dates.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentYear = calendar.get(Calendar.YEAR);
		// Dates compare as yyyymmdd numbers, so a promotion may span a month or year end.
		int today = currentYear * 10000 + currentMonth * 100 + currentDay;
		// Missing dates give -1 parts, so a bound of -10000 - 100 - 1 = -10101: a missing start is
		// below any today, but a missing end keeps the promotion inactive.
		boolean activeNow = today >= startYear * 10000 + startMonth * 100 + startDay
				&& today <= endYear * 10000 + endMonth * 100 + endDay;
		return activeNow;
	}

	public String getText() {
		return text;
	}
	
	public boolean isShowNotification(){
		return showNotification;
	}

	public JSONObject toJson()throws JSONException {
		// Reuses the parsed object, so keys beyond those written below keep their parsed values.
		if(jsonObject == null){
			jsonObject = new JSONObject();
		}
		jsonObject.put("pkg", packageName);
		jsonObject.put("code", iapCode);
		jsonObject.put("stdate", startDate);
		jsonObject.put("enddt", endDate);
		jsonObject.put("txt", text);
		jsonObject.put("title", title);
		jsonObject.put("showNotification", showNotification);
		return jsonObject;
	}

}
