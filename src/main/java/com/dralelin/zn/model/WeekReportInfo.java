package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the weekly report list.
 */
public class WeekReportInfo {

	private String id;
	private String reportName;
	private String dateTime;              //yyyy-MM-dd HH:mm:ss, also the paging cursor

	public String getId() {
		return id;
	}
	public String getReportName() {
		return reportName;
	}
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * A null array gives an empty list.
	 */
	public static List<WeekReportInfo> buildJson(JSONArray array) {
		List<WeekReportInfo> list = new ArrayList<WeekReportInfo>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			WeekReportInfo info = new WeekReportInfo();
			info.id = json.optString("id");
			info.reportName = json.optString("reportName");
			info.dateTime = json.optString("dateTime");
			list.add(info);
		}
		return list;
	}
}
