/*
 * Carries one test report as strings: a return code, a count, a launch time, several heart and
 * breath values, a waveform image URL and a list of heart-rate points. buildJson fills it from the
 * nested jsonData object of a JSON reply. Scalar fields are set through their setters. The data
 * array is flattened into heartRateList, in the array's order.
 */
package com.dralelin.zn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestReport implements Serializable {

    private static final long serialVersionUID = -973504703439795256L;
    private String rtn;//返回码
    private String count;//测试总数量
    private String launchDateTime;//发射时间
    private String maxHeart;//最大心率
    private String minHeart;//最小心率
    private String breathRate;//呼吸率
    private String avgHeart;//平均心率
    private String intervalHeart;//T-H间期
    private String ecgWaveImgUrl;//心电波形图
    /**
     * Starts as an empty list so buildJson can append to it at once. The getter returns this same
     * list, so callers adding to it change the report. setHeartRateList replaces the list
     * outright.
     */
    private List<String> heartRateList = new ArrayList<>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLaunchDateTime() {
        return launchDateTime;
    }

    public void setLaunchDateTime(String launchDateTime) {
        this.launchDateTime = launchDateTime;
    }

    public String getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(String avgHeart) {
        this.avgHeart = avgHeart;
    }

    public String getIntervalHeart() {
        return intervalHeart;
    }

    public void setIntervalHeart(String intervalHeart) {
        this.intervalHeart = intervalHeart;
    }

    public String getBreathRate() {
        return breathRate;
    }

    public void setBreathRate(String breathRate) {
        this.breathRate = breathRate;
    }

    public String getEcgWaveImgUrl() {
        return ecgWaveImgUrl;
    }

    public void setEcgWaveImgUrl(String ecgWaveImgUrl) {
        this.ecgWaveImgUrl = ecgWaveImgUrl;
    }

    public String getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(String maxHeart) {
        this.maxHeart = maxHeart;
    }

    public String getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(String minHeart) {
        this.minHeart = minHeart;
    }

    public List<String> getHeartRateList() {
        return heartRateList;
    }

    public void setHeartRateList(List<String> heartRateList) {
        this.heartRateList = heartRateList;
    }

    public String getRtn() {
        return rtn;
    }

    public void setRtn(String rtn) {
        this.rtn = rtn;
    }

    /**
     * Each call builds a fresh report, so heart-rate points never pile up across calls. Missing
     * scalar keys become empty strings through optString. Malformed JSON text throws
     * JSONException.
     */
    public static TestReport buildJson(String json) throws JSONException {
        TestReport testReport=new TestReport();
        // Prints the raw reply to standard output before parsing, so a reply that then fails to
        // parse is still printed.
        System.out.println("devlog---testReport="+json);
        JSONObject mJsonObject=new JSONObject(json);
        // jsonData must be present. Otherwise optJSONObject returns null and the reads below throw
        // NullPointerException.
        mJsonObject=mJsonObject.optJSONObject("jsonData");
        testReport.setRtn(mJsonObject.optString("rtn"));
        testReport.setCount(mJsonObject.optString("count"));
        testReport.setLaunchDateTime(mJsonObject.optString("launchDateTime"));
        testReport.setMaxHeart(mJsonObject.optString("maxHeart"));
        testReport.setMinHeart(mJsonObject.optString("minHeart"));
        testReport.setBreathRate(mJsonObject.optString("breathRate"));
        testReport.setAvgHeart(mJsonObject.optString("avgHeart"));
        testReport.setIntervalHeart(mJsonObject.optString("intervalHeart"));
        testReport.setEcgWaveImgUrl(mJsonObject.optString("ecgWaveImgUrl"));
        /**
         * 心率图表数据
         */
        JSONArray jsonArray=mJsonObject.optJSONArray("data");
        // The data array must exist, and each element must be an object. An element without
        // heartRate still adds an entry, an empty string, so indexes match the array. For example,
        // [{"heartRate":"72"},{}] gives ["72",""].
        for(int i=0;i<jsonArray.length();i++){
            JSONObject dataJson=jsonArray.optJSONObject(i);
            testReport.getHeartRateList().add(dataJson.optString("heartRate"));
        }
        return testReport;
    }
}
