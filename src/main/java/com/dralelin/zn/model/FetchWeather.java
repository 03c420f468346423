/*
 * Wraps a weather reply: buildJson reads the weather text, temperature, day picture URL, city and
 * "rtn" from the "jsonData" object into string fields. Unlike FetchAllMonitorData, it has no
 * null-or-empty check and no top-level fallback, so the input must be JSON with a "jsonData"
 * object.
 */
package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchWeather implements Serializable{
	
	private String weather;
	private String temperature;
	private String dayPictureUrl;
	private String rtn;
	private static final long serialVersionUID = -8784385735017801414L;
	
	private String city;
	
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getDayPictureUrl() {
		return dayPictureUrl;
	}
	public void setDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}
	public String getRtn() {
		return rtn;
	}
	public void setRtn(String rtn) {
		this.rtn = rtn;
	}
	
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	/**
	 * Keys missing inside "jsonData" come back as empty strings. The temperature is kept as text
	 * and is not parsed into a number.
	 */
	public static FetchWeather  buildJson(String json) throws JSONException{
		FetchWeather weather = new FetchWeather();
		System.out.println("devlog.....jsonObject="+json);
		JSONObject jsObject = new JSONObject(json);
		JSONObject mJsonObject = jsObject.optJSONObject("jsonData");	
        weather.setDayPictureUrl(mJsonObject.optString("dayPictureUrl"));
        weather.setTemperature(mJsonObject.optString("temperature"));
        weather.setWeather(mJsonObject.optString("weather"));
        weather.setCity(mJsonObject.optString("city"));
        weather.setRtn(mJsonObject.optString("rtn"));
		return weather;
	}
}
