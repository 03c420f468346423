package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the single-person report list. reportType 7 is a urine report; 1 to 6 follow the
 * types of SingleReportDetailActivity.
 */
public class SingleReportInfo {

	private String id;
	private int reportType;
	private String reportName;
	private String state;
	private String dateTime;              //yyyy-MM-dd HH:mm:ss, also the paging cursor

	public String getId() {
		return id;
	}
	public int getReportType() {
		return reportType;
	}
	public String getReportName() {
		return reportName;
	}
	public String getState() {
		return state;
	}
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * A null array gives an empty list.
	 */
	public static List<SingleReportInfo> buildJson(JSONArray array) {
		List<SingleReportInfo> list = new ArrayList<SingleReportInfo>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			SingleReportInfo info = new SingleReportInfo();
			info.id = json.optString("id");
			info.reportType = json.optInt("reportType");
			info.reportName = json.optString("reportName");
			info.state = json.optString("state");
			info.dateTime = json.optString("dateTime");
			list.add(info);
		}
		return list;
	}
}
