/*
 * Holds one electrocardiogram result: the owner id, a wave image URL and the "rtn" value, which
 * buildJson copies as strings from the "jsonData" object of a reply. Unlike BreatheAndHeart, it
 * implements Serializable directly rather than extending BaseModel.
 */
package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Electrocardiogram implements Serializable {
	private static final long serialVersionUID = 7806947625167002631L;
	private String ownerId;
	private String ecgWaveImgUrl;
	private String rtn;
	
	
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getEcgWaveImgUrl() {
		return ecgWaveImgUrl;
	}
	public void setEcgWaveImgUrl(String ecgWaveImgUrl) {
		this.ecgWaveImgUrl = ecgWaveImgUrl;
	}
	public String getRtn() {
		return rtn;
	}
	public void setRtn(String rtn) {
		this.rtn = rtn;
	}

	  /**
	   * Missing keys become empty strings through optString; malformed text raises JSONException
	   * from the JSONObject constructor before any field is set.
	   */
	  public static Electrocardiogram buildJson(String json) throws JSONException{
		  Electrocardiogram electrocardiogram = new Electrocardiogram();
		System.out.println("devlog---Electrocardiogram="+json);
			JSONObject jsObject = new JSONObject(json);
			JSONObject mJsonObject = jsObject.optJSONObject("jsonData");	
			electrocardiogram.setEcgWaveImgUrl(mJsonObject.optString("ecgWaveImgUrl"));
			electrocardiogram.setOwnerId(mJsonObject.optString("ownerId"));
			electrocardiogram.setRtn( mJsonObject.optString("rtn"));
			return electrocardiogram;
	  }
}
