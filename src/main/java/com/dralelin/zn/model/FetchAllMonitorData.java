/*
 * Converts one monitoring reply into a flat set of vital-sign scores and readings, all stored as
 * strings. buildJson accepts the fields either inside a "jsonData" object or at the top level. It
 * treats a null or empty input as no reply, leaving rtn as "" and every other field null.
 * InitDataForGridView feeds it a fixed JSON string and then reads the scores and values in pairs
 * to fill grid cells.
 */
package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchAllMonitorData implements Serializable{
	
	private static final long serialVersionUID = 5500282159592657391L;
	private String ownerId;
	private String nibpScore;//血压
	private String spoScore;//氧
	private String tempScore;//体温
	private String totalScore;//1总分
	private String heartRateScore;//2心率
	private String breathRateScore;//3呼吸率
	private String urineScore;//4尿
	/**
	 * Kept as a separate string from diastolicVal; InitDataForGridView puts diastolicVal in value1
	 * and this one in value2.
	 */
	private String shrinkVal;//5血压(高)
	private String diastolicVal;//6血压(低)
	private String saturation;//7血氧
	private String tempOne;//8体温
	/**
	 * The sample string in InitDataForGridView has no "ecgScore" key, so after that parse this
	 * holds "".
	 */
	private String ecgScore;//心电
	private String heartRate;//9心率
	private String breathRate;//10呼吸
	private String urine;//11尿
	/**
	 * Is "" both when the input was empty and when a parsed reply lacks the key, so rtn alone does
	 * not tell the two apart.
	 */
	private String rtn;
	
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getNibpScore() {
		return nibpScore;
	}
	public void setNibpScore(String nibpScore) {
		this.nibpScore = nibpScore;
	}
	public String getSpoScore() {
		return spoScore;
	}
	public void setSpoScore(String spoScore) {
		this.spoScore = spoScore;
	}
	public String getTempScore() {
		return tempScore;
	}
	public void setTempScore(String tempScore) {
		this.tempScore = tempScore;
	}
	public String getUrineScore() {
		return urineScore;
	}
	public void setUrineScore(String urineScore) {
		this.urineScore = urineScore;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getRtn() {
		return rtn;
	}
	public void setRtn(String rtn) {
		this.rtn = rtn;
	}
	public String getHeartRateScore() {
		return heartRateScore;
	}
	public void setHeartRateScore(String heartRateScore) {
		this.heartRateScore = heartRateScore;
	}
	public String getBreathRateScore() {
		return breathRateScore;
	}
	public void setBreathRateScore(String breathRateScore) {
		this.breathRateScore = breathRateScore;
	}
	public String getShrinkVal() {
		return shrinkVal;
	}
	public void setShrinkVal(String shrinkVal) {
		this.shrinkVal = shrinkVal;
	}
	public String getDiastolicVal() {
		return diastolicVal;
	}
	public void setDiastolicVal(String diastolicVal) {
		this.diastolicVal = diastolicVal;
	}
	public String getSaturation() {
		return saturation;
	}
	public void setSaturation(String saturation) {
		this.saturation = saturation;
	}
	public String getTempOne() {
		return tempOne;
	}
	public void setTempOne(String tempOne) {
		this.tempOne = tempOne;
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
	public String getUrine() {
		return urine;
	}
	public void setUrine(String urine) {
		this.urine = urine;
	}
	public String getEcgScore() {
		return ecgScore;
	}
	public void setEcgScore(String ecgScore) {
		this.ecgScore = ecgScore;
	}


	/**
	 * Each field is read independently, so the order of the setters below does not matter. In a
	 * parsed reply a missing key gives "", unlike the empty-input branch, which leaves those
	 * fields null.
	 */
	public static FetchAllMonitorData buildJson(String json) throws JSONException{
		FetchAllMonitorData fetchAllMonitorData =new FetchAllMonitorData();
		System.out.println("devlog...fetchAllMonitorData="+json);
		// Example: buildJson("") skips parsing and returns an object whose rtn is "" and whose
		// other fields are null; buildJson(null) does the same, because the null check comes
		// first.
		if(json!=null&&!json.equals("")){	
			
			   // Non-empty text that is not a JSON object raises JSONException here, before any
			   // field is set.
			   JSONObject mJsObject = new JSONObject(json);
			 
			// optJSONObject returns null when the key is missing or its value is not an object,
			// and that triggers the top-level fallback.
			JSONObject mJsonObject = mJsObject.optJSONObject("jsonData");
			 
		    // without a "jsonData" wrapper the fields are read from the top level
		    if(mJsonObject==null){
		    	mJsonObject = mJsObject;
		    }
		    
		    // Example: {"heartRate":"80"} with no wrapper gives heartRate "80" and "" for every
		    // other key.
		    fetchAllMonitorData.setOwnerId(mJsonObject.optString("ownerId"));
	    	fetchAllMonitorData.setNibpScore(mJsonObject.optString("nibpScore"));
	    	fetchAllMonitorData.setSpoScore(mJsonObject.optString("spoScore"));
	    	fetchAllMonitorData.setTempScore(mJsonObject.optString("tempScore"));
	    	fetchAllMonitorData.setTotalScore(mJsonObject.optString("totalScore"));
	    	
	    	fetchAllMonitorData.setEcgScore(mJsonObject.optString("ecgScore"));
	    	fetchAllMonitorData.setUrineScore(mJsonObject.optString("urineScore"));
            fetchAllMonitorData.setHeartRateScore(mJsonObject.optString("heartRateScore"));
            fetchAllMonitorData.setBreathRateScore(mJsonObject.optString("breathRateScore"));
	    	fetchAllMonitorData.setShrinkVal(mJsonObject.optString("shrinkVal"));
	    	
	    	fetchAllMonitorData.setDiastolicVal(mJsonObject.optString("diastolicVal"));
	    	fetchAllMonitorData.setSaturation(mJsonObject.optString("saturation"));
	    	fetchAllMonitorData.setTempOne(mJsonObject.optString("tempOne"));
	    	
	    	fetchAllMonitorData.setHeartRate(mJsonObject.optString("heartRate"));
	    	fetchAllMonitorData.setBreathRate(mJsonObject.optString("breathRate"));
	    	fetchAllMonitorData.setUrine(mJsonObject.optString("urine"));
	    	fetchAllMonitorData.setRtn(mJsonObject.optString("rtn"));
		}else{
			fetchAllMonitorData.setRtn("");
		}

		return fetchAllMonitorData;
		
	}

}
