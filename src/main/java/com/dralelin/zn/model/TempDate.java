/*
 * Carries five string values read from a JSON reply: an owner id, a launch time, a first reading,
 * a score and a return code. buildJson creates an instance and fills it from the reply's nested
 * jsonData object through the setters.
 */
package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TempDate implements Serializable{
    private static final long serialVersionUID = 2528632996685736389L;

    private   String ownerId;//用户id
    private   String launchDateTime;//发射时间
    private   String tempOne;//首次温度
    private   String tempScore;//温度分数
    private   String rnt;//返回码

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

    public String getTempOne() {
        return tempOne;
    }

    public void setTempOne(String tempOne) {
        this.tempOne = tempOne;
    }

    public String getTempScore() {
        return tempScore;
    }

    public void setTempScore(String tempScore) {
        this.tempScore = tempScore;
    }

    public String getRnt() {
        return rnt;
    }

    public void setRnt(String rnt) {
        this.rnt = rnt;
    }

    /**
     * Malformed JSON text makes the JSONObject constructor throw JSONException. Each field is then
     * read with optString, so a missing key gives an empty string rather than an error.
     */
    public static TempDate buildJson(String json) throws JSONException {
        TempDate tempDate=new TempDate();
        JSONObject mJsonObject=new JSONObject(json);

        // The reply must contain a jsonData object. If it is absent or not an object,
        // optJSONObject returns null and the reads below throw NullPointerException.
        mJsonObject=mJsonObject.optJSONObject("jsonData");
        tempDate.setOwnerId(mJsonObject.optString("ownerId"));
        tempDate.setTempOne(mJsonObject.optString("tempOne"));
        tempDate.setTempScore(mJsonObject.optString("tempScore"));
        tempDate.setLaunchDateTime(mJsonObject.optString("launchDateTime"));
        // The rnt field is filled from the key rtn, the same key TestReport reads into its rtn
        // field.
        tempDate.setRnt(mJsonObject.optString("rtn"));
        return tempDate;
    }
}
