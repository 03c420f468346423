package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of a weekly report's detail: a measurement kind and the doctor's text on it.
 */
public class WeekDetailInfo {

	private String dateTime;
	private String reportName;
	private String content;

	public String getDateTime() {
		return dateTime;
	}
	public String getReportName() {
		return reportName;
	}
	public String getContent() {
		return content;
	}

	/**
	 * A null array gives an empty list.
	 */
	public static List<WeekDetailInfo> buildJson(JSONArray array) {
		List<WeekDetailInfo> list = new ArrayList<WeekDetailInfo>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			WeekDetailInfo info = new WeekDetailInfo();
			info.dateTime = json.optString("dateTime");
			info.reportName = json.optString("reportName");
			info.content = json.optString("content");
			list.add(info);
		}
		return list;
	}
}
