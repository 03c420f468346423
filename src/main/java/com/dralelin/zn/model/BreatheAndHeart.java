/*
 * Parses a server reply into a heart and breathing record. buildJson reads the "jsonData" object
 * and hands it to the inherited setErrorInfo. It then copies the scalar readings as strings and
 * collects the "heartRate" of each element in the "data" array into heartRateList. Every value
 * stays a string, and keys missing from the reply come back from optString as empty strings rather
 * than null.
 */
package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreatheAndHeart extends BaseModel {
	
	private static final long serialVersionUID = 5635503252039912468L;
	private String ownerId;
	private String launchDateTime;
	private String heartRate;
	private String breathRate;
	private String ecgScore;
	/**
	 * Starts empty so buildJson can append to it through the getter without a null check;
	 * setHeartRateList replaces the list object itself.
	 */
	private List<String> heartRateList = new ArrayList<String>();
	private String rnt;
	private String dataCount;
	
	
	
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getLaunchDateTime() {
		return launchDateTime;
	}
	public void setLaunchDateTime(String launchDateTime) {
		this.launchDateTime = launchDateTime;
	}
	public String getHeartRate() {
		return heartRate;
	}
	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}
	public String getBreathRate() {
		return breathRate;
	}
	public void setBreathRate(String breathRate) {
		this.breathRate = breathRate;
	}
	public String getEcgScore() {
		return ecgScore;
	}
	public void setEcgScore(String ecgScore) {
		this.ecgScore = ecgScore;
	}
	public String getRnt() {
		return rnt;
	}
	public void setRnt(String rnt) {
		this.rnt = rnt;
	}
	public String getDataCount() {
		return dataCount;
	}
	public void setDataCount(String dataCount) {
		this.dataCount = dataCount;
	}
	
	public List<String> getHeartRateList() {
		return heartRateList;
	}
	public void setHeartRateList(List<String> heartRateList) {
		this.heartRateList = heartRateList;
	}

	/**
	 * Throws JSONException when the text is not a JSON object.
	 */
	public static BreatheAndHeart  buildJson(String json) throws JSONException{
		BreatheAndHeart breatheAndHeart = new BreatheAndHeart();
		System.out.println("devlog---breatheAndHeart="+json);
		JSONObject jsObject = new JSONObject(json);
		JSONObject mJsonObject = jsObject.optJSONObject("jsonData");
		breatheAndHeart.setErrorInfo(mJsonObject);
		breatheAndHeart.setBreathRate(mJsonObject.optString("breathRate"));
		breatheAndHeart.setOwnerId(mJsonObject.optString("ownerId"));
		breatheAndHeart.setHeartRate(mJsonObject.optString("heartRate"));
		breatheAndHeart.setEcgScore(mJsonObject.optString("ecgScore"));
		breatheAndHeart.setLaunchDateTime(mJsonObject.optString("launchDateTime"));
		breatheAndHeart.setDataCount(mJsonObject.optString("dataCount"));
		
		JSONArray dataArray;
		JSONObject dataJson;
		  dataArray = mJsonObject.optJSONArray("data");
	       // Without a "data" array the list stays empty and rnt stays null, because the "rtn"
	       // read below sits inside this branch.
	       if(dataArray!=null){
				for (int i = 0; i < dataArray.length(); i++) {
					dataJson = dataArray.optJSONObject(i);
					
					// Entries keep the array order: for data
					// [{"heartRate":"72"},{"heartRate":"75"}] the list becomes ["72","75"].
					breatheAndHeart.getHeartRateList().add(dataJson.optString("heartRate"));
				}
				breatheAndHeart.setRnt(mJsonObject.optString("rtn"));
			}
		return breatheAndHeart;
	}

	

}
