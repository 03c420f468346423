/*
 * Parses one page of single-person reports from the top level of a reply. It reads errorCode,
 * errorMsg, the page's last time and an integer next-page flag, and hands the "data" array to
 * SingleReportInfo.buildJson. The constructor is private, so outside code can get an instance only
 * through buildSingleReport.
 */
package com.dralelin.zn.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleReport {
	
	private String errorCode;              //返回值
	private String errorMsg;               //返回信息
	private String pageLastTime;           //每页最后一条的时间
	private Boolean hasNextPage;           //是否有下页
	/**
	 * Each report keeps its own value. The flag is derived from it right after it is set.
	 */
	private int intHasNextPage;            //是否有下页
	private List<SingleReportInfo> info;   //单人报告数组
	
	public List<SingleReportInfo> getInfo() {
		return info;
	}
	public void setInfo(List<SingleReportInfo> info) {
		this.info = info;
	}
	/**
	 * Private, so instances come only from the static builder in this class.
	 */
	private SingleReport(){}  
	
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
	public int getIntHasNextPage() {
		return intHasNextPage;
	}
	public void setIntHasNextPage(int intHasNextPage) {
		this.intHasNextPage = intHasNextPage;
	}   
	
public  static SingleReport buildSingleReport(String json) throws JSONException{
	SingleReport singleReport = new SingleReport();
     // Malformed text raises JSONException here, before any field is set.
     JSONObject mJsObject = new JSONObject(json);
     
	singleReport.setErrorCode(mJsObject.optString("errorCode"));
	singleReport.setErrorMsg(mJsObject.optString("errorMsg"));
	
	singleReport.setIntHasNextPage(mJsObject.optInt("hasNextPage"));
	
	// Same rule as MoreAdvise: only 1 maps to true, and a missing key gives 0 from optInt and so
	// false.
	if(singleReport.intHasNextPage==1){
		
		singleReport.setHasNextPage(true);
		
	}else{
		
		singleReport.setHasNextPage(false);
		
	}
	
	 // A missing "pageLastTime" is stored as "", not null.
	 singleReport.setPageLastTime(mJsObject.optString("pageLastTime"));
	 
	//需解析的json数组
	 
	 singleReport.setInfo(SingleReportInfo.buildJson(mJsObject.optJSONArray("data")));
	 
	 return singleReport;
	}
}
