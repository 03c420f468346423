package com.dralelin.zn.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of one weekly report, read from top-level keys: "errorCode" ("0" success, "2"
 * empty), "errorMsg" and the rows in "data".
 */
public class WeekDetail {

	private String errorCode;
	private String errorMsg;
	private List<WeekDetailInfo> detail;

	public String getErrorCode() {
		return errorCode;
	}
	public List<WeekDetailInfo> getDetail() {
		return detail;
	}

	/**
	 * Malformed JSON throws JSONException; a missing "data" gives an empty detail list.
	 */
	public static WeekDetail buildWeekDetail(String json) throws JSONException {
		WeekDetail weekDetail = new WeekDetail();
		JSONObject jsObject = new JSONObject(json);
		weekDetail.errorCode = jsObject.optString("errorCode");
		weekDetail.errorMsg = jsObject.optString("errorMsg");
		weekDetail.detail = WeekDetailInfo.buildJson(jsObject.optJSONArray("data"));
		return weekDetail;
	}

	/**
	 * The server's error message, which the screen shows.
	 */
	@Override
	public String toString() {
		return errorMsg;
	}
}
