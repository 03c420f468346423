/*
 * Holds one page of a paged reply: an error code and message, a next-page flag, the time to resume
 * paging from, and a list of WeekReportInfo entries. weekBuildJson reads these from the top level
 * of the JSON reply, not from a nested jsonData object. The paging flag is kept both as the raw
 * int and as a derived Boolean.
 */
package com.dralelin.zn.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekReport {
    private String errorCode;
    /**
     * Each report keeps its own value, as parsed.
     */
    private int intHasNextPage; //0表示无下一页，1表示有下页
    private String errorMsg;
    private String pageLastTime; //下次动态分页搜索的上一条动态的时间
    private Boolean hasNextPage;
    private List<WeekReportInfo> info;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPageLastTime() {
        return pageLastTime;
    }

    public void setPageLastTime(String pageLastTime) {
        this.pageLastTime = pageLastTime;
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<WeekReportInfo> getInfo() {
        return info;
    }

    public void setInfo(List<WeekReportInfo> info) {
        this.info = info;
    }

    public int getIntHasNextPage() {
        return intHasNextPage;
    }

    public void setIntHasNextPage(int intHasNextPage) {
        this.intHasNextPage = intHasNextPage;
    }

    public static WeekReport weekBuildJson(String json) throws JSONException {
        WeekReport weekReport=new WeekReport();
        JSONObject mJsObject=new JSONObject(json);
        weekReport.setErrorCode(mJsObject.optString("errorCode"));
        weekReport.setErrorMsg(mJsObject.optString("errorMsg"));
        // optInt returns 0 when hasNextPage is missing or not a number, so only an exact 1 makes
        // the Boolean true. For example, 1 gives true, while 0, 2 or an absent key give false.
        weekReport.setIntHasNextPage(mJsObject.optInt("hasNextPage"));
        if(weekReport.intHasNextPage==1){
            weekReport.setHasNextPage(true);
        }else{
            weekReport.setHasNextPage(false);
        }

        weekReport.setPageLastTime(mJsObject.optString("pageLastTime"));
        // The data array, or null when optJSONArray finds none, is passed as is to
        // WeekReportInfo.buildJson.
        weekReport.setInfo(WeekReportInfo.buildJson(mJsObject.optJSONArray("data")));

        return weekReport;
    }
}
