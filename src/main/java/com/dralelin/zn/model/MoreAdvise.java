/*
 * Parses one page of advice entries. bulidMoreAdvise reads errorCode, errorMsg, the page's last
 * time and an integer next-page flag from the top level of the reply. It then hands the "data"
 * array to MoreAdviseInfo.buildJson for the entries. The Boolean hasNextPage is derived from the
 * integer after the integer is stored.
 */
package com.dralelin.zn.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAdvise {
	private String errorCode;             //返回码
	private String errorMsg;              //返回信息
	private String pageLastTime;          //每页最后一条的时间
	private Boolean hasNextPage;          //是否有下一页
	/**
	 * Each page keeps its own value, as parsed.
	 */
	private int intHasNextPage;           //是否有下一页
	  private List<MoreAdviseInfo> info;  //更多分享集合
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
	public List<MoreAdviseInfo> getInfo() {
		return info;
	}
	public void setInfo(List<MoreAdviseInfo> info) {
		this.info = info;
	}
	public int getIntHasNextPage() {
		return intHasNextPage;
	}
	public void setIntHasNextPage(int intHasNextPage) {
		this.intHasNextPage = intHasNextPage;
	}
	
	public  static MoreAdvise bulidMoreAdvise(String json) throws JSONException{
		MoreAdvise  moreAdvise = new MoreAdvise();
		
		JSONObject jsObject = new JSONObject(json);
		
		moreAdvise.setErrorCode(jsObject.optString("errorCode"));
		
		moreAdvise.setErrorMsg(jsObject.optString("errorMsg"));
		
		moreAdvise.setIntHasNextPage(jsObject.optInt("hasNextPage"));
		
		// Only the value 1 means another page. A missing or non-numeric "hasNextPage" gives 0 from
		// optInt and so false, and a value of 2 also gives false.
		if(moreAdvise.intHasNextPage==1){  //true
			
			moreAdvise.setHasNextPage(true);
			
		}else{
			
			moreAdvise.setHasNextPage(false);
			
		}
		
		moreAdvise.setPageLastTime(jsObject.optString("pageLastTime"));
		
		// optJSONArray yields null when "data" is missing or is not an array, and that null is
		// passed on as is.
		moreAdvise.setInfo(MoreAdviseInfo.buildJson(jsObject.optJSONArray("data")));
		
		return moreAdvise;	
		
	}
}
