/*
 * Parses score trend replies into a list of HealthTrend entries plus an "rtn" string. Both
 * builders take entries from the "data" array under "jsonData" and keep the array order.
 * buildWeekJson reads a single "date" for each entry, while buildMothAndYearJson reads a
 * "dateBegin"/"dateEnd" range. A null or empty input leaves healthTrends null and rtn "", so
 * callers must check the list before iterating.
 */
package com.dralelin.zn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthScoreList implements Serializable {
	private static final long serialVersionUID = -134097469510098540L;
	private String rtn;
	/**
	 * Stays null until a builder gets non-empty input; then it becomes a fresh ArrayList filled in
	 * array order.
	 */
	private List<HealthTrend> healthTrends;
	public String getRtn() {
		return rtn;
	}
	public void setRtn(String rtn) {
		this.rtn = rtn;
	}
	public List<HealthTrend> getHealthTrends() {
		return healthTrends;
	}
	public void setHealthTrends(List<HealthTrend> healthTrends) {
		this.healthTrends = healthTrends;
	}
	
    // 周
	public static HealthScoreList buildWeekJson(String json) throws JSONException {
		HealthScoreList healthScoreList = new HealthScoreList();
		System.out.println("devlog---healthTrendweek="+json);
		if(json!=null&&!json.equals("")){
			
			// Created before parsing, so for non-empty input the list exists even when the array
			// turns out to be empty.
			healthScoreList.setHealthTrends(new ArrayList<HealthTrend>());
			JSONObject jsObject = new JSONObject(json);
			JSONObject mJsonObject = jsObject.optJSONObject("jsonData");
			healthScoreList.setRtn(mJsonObject.optString("rtn"));
			JSONArray dataArray = mJsonObject.optJSONArray("data");
			// Each element becomes one HealthTrend: for data [{"date":"d1","score":"80"}] the list
			// holds one trend with date "d1", score "80" and ownerId "".
			for(int i=0;i<dataArray.length();i++){
				HealthTrend healthTrend = new HealthTrend();
				JSONObject dataJson = dataArray.optJSONObject(i);
				healthTrend.setDate(dataJson.optString("date"));
				healthTrend.setOwnerId(dataJson.optString("ownerId"));
				healthTrend.setScore(dataJson.optString("score"));
				healthScoreList.getHealthTrends().add(healthTrend);
			}
			
		}else{
			healthScoreList.setRtn("");
		}
		return healthScoreList;
		
	}
	
	// 月和年
	
	public static HealthScoreList buildMothAndYearJson(String json) throws JSONException {
		HealthScoreList healthScoreList = new HealthScoreList();
		System.out.println("devlog---healthTrend="+json);
		if(json!=null&&!json.equals("")){
			
			healthScoreList.setHealthTrends(new ArrayList<HealthTrend>());
			
			JSONObject jsObject = new JSONObject(json);
			
			JSONObject mJsonObject = jsObject.optJSONObject("jsonData");
			
			healthScoreList.setRtn(mJsonObject.optString("rtn"));
			
			JSONArray dataArray = mJsonObject.optJSONArray("data");
			
			for(int i=0;i<dataArray.length();i++){
				
				HealthTrend healthTrend = new HealthTrend();
				
				JSONObject dataJson = dataArray.optJSONObject(i);
				
				// Entries here carry a begin and end date for a month or year span instead of the
				// single day that the week builder reads.
				healthTrend.setDateBegin(dataJson.optString("dateBegin"));
				healthTrend.setDateEnd(dataJson.optString("dateEnd"));
				healthTrend.setOwnerId(dataJson.optString("ownerId"));
				healthTrend.setScore(dataJson.optString("score"));
				healthScoreList.getHealthTrends().add(healthTrend);
			}
			
		}else{
			
			healthScoreList.setRtn("");
			
		}
		
		return healthScoreList;
		
	}
	
}
