/*
 * Holds one pedometer record with step count, launch time, distance, calorie, duration, owner id
 * and "rtn", all as strings. buildJson reads them from the "jsonData" object of a reply. A null or
 * empty input skips parsing and sets only rtn to "", leaving the other fields null.
 */
package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Pedometer implements Serializable {
	/**
     * 计步器
	 */
	private static final long serialVersionUID = 2606343755285883810L;
	private String ownerId;
	private String pedometer;
	private String launchTime;
	private String distance;
	private String calorie;	
	private String duration;
	private String rtn;
	
	
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getPedometer() {
		return pedometer;
	}
	public void setPedometer(String pedometer) {
		this.pedometer = pedometer;
	}
	public String getLaunchTime() {
		return launchTime;
	}
	public void setLaunchTime(String launchTime) {
		this.launchTime = launchTime;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCalorie() {
		return calorie;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getRtn() {
		return rtn;
	}
	public void setRtn(String rtn) {
		this.rtn = rtn;
	}
	
	/**
	 * Non-empty input must be a JSON object holding a "jsonData" object, and keys missing there
	 * come back as empty strings. Example: {"jsonData":{"pedometer":"1200"}} gives pedometer
	 * "1200" and "" for distance, calorie and the rest.
	 */
	public  static Pedometer buildJson(String json) throws JSONException{
		Pedometer pedometer =new Pedometer();
		System.out.println("devlog---pedometer="+json);
		if(json!=null&&!json.equals("")){
			
			JSONObject jsObject = new JSONObject(json);
			JSONObject mJsonObject = jsObject.optJSONObject("jsonData");
			
			pedometer.setRtn(mJsonObject.optString("rtn"));
			pedometer.setCalorie(mJsonObject.optString("calorie"));
			pedometer.setDistance(mJsonObject.optString("distance"));
			pedometer.setDuration(mJsonObject.optString("duration"));
			pedometer.setLaunchTime(mJsonObject.optString("launchTime"));
			pedometer.setOwnerId(mJsonObject.optString("ownerId"));
			pedometer.setPedometer(mJsonObject.optString("pedometer"));
		}else{
			pedometer.setRtn("");
		}
		return pedometer;
	}
	
	
	
}
