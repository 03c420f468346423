/*
 * Turns each object of a JSON array into a MoreAdviseInfo holding its time, result description,
 * score and advice text, all stored as strings.
 */
package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One piece of medical advice in the "more advice" list.
 */
public class MoreAdviseInfo {

	private String dateTime;              //时间，也是翻页的依据
	private String resultDesc;            //结果描述
	private String score;                 //分数
	private String content;               //建议内容

	public String getDateTime() {
		return dateTime;
	}
	public String getResultDesc() {
		return resultDesc;
	}
	public String getScore() {
		return score;
	}
	public String getContent() {
		return content;
	}

	/**
	 * A null array gives an empty list.
	 */
	public static List<MoreAdviseInfo> buildJson(JSONArray array) {
		// Each call builds a new list that keeps the order of the array.
		List<MoreAdviseInfo> list = new ArrayList<MoreAdviseInfo>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			MoreAdviseInfo info = new MoreAdviseInfo();
			// optString turns a missing key into an empty string rather than null.
			info.dateTime = json.optString("dateTime");
			info.resultDesc = json.optString("resultDesc");
			info.score = json.optString("score");
			info.content = json.optString("content");
			list.add(info);
		}
		return list;
	}
}
