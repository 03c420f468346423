/*
 * Holds every value that a single-person report can carry as a string, with only reportType stored
 * as an int, and fills them all in a single pass from a JSON body. buildSingleDetail accepts
 * either a body whose fields sit under "data" or one with the fields at the top level. It reads
 * every key whatever the report type, so values that do not apply to a report come back as empty
 * strings when the server leaves them out. Nothing is validated: each value is kept exactly as the
 * server sent it.
 */
package com.dralelin.zn.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of one single-person report. reportType chooses which values apply: 1 and 2 heart
 * and breath rate, 3 saturation and pulse rate, 4 breath rate, 5 temperature, 6 blood pressure,
 * 7 the urine items, each with a flag ("1" normal, another number abnormal).
 */
public class SingleDetail {

	/**
	 * Kept as the server's text. No date parsing happens here.
	 */
	private String dateTime;
	private String doctorName;
	private String content;
	private String reportName;
	private String state;
	/**
	 * 0 when the key is missing or is not numeric, which is outside the listed types 1 to 7.
	 */
	private int reportType;
	private String heartRate;
	private String breathRate;
	private String saturation;
	private String pulseRate;
	private String tempVal;
	private String shrinkVal;
	private String diastolicVal;
	/**
	 * Each urine item is a pair: a value and the flag read from the key of the same name plus
	 * "Flag". The two are read independently, so a value can be present while its flag is empty.
	 */
	private String uro;
	private String uroFlag;
	private String pro;
	private String proFlag;
	private String ph;
	private String phFlag;
	private String bld;
	private String bldFlag;
	private String sg;
	private String sgFlag;
	private String ket;
	private String ketFlag;
	private String bil;
	private String bilFlag;
	private String glu;
	private String gluFlag;
	private String vc;
	private String vcFlag;
	private String nit;
	private String nitFlag;
	private String wbc;
	private String wbcFlag;

	public String getDateTime() {
		return dateTime;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public String getContent() {
		return content;
	}
	public String getReportName() {
		return reportName;
	}
	public String getState() {
		return state;
	}
	public int getReportType() {
		return reportType;
	}
	public String getHeartRate() {
		return heartRate;
	}
	public String getBreathRate() {
		return breathRate;
	}
	public String getSaturation() {
		return saturation;
	}
	public String getPulseRate() {
		return pulseRate;
	}
	public String getTempVal() {
		return tempVal;
	}
	public String getShrinkVal() {
		return shrinkVal;
	}
	public String getDiastolicVal() {
		return diastolicVal;
	}
	public String getUro() {
		return uro;
	}
	public String getUroFlag() {
		return uroFlag;
	}
	public String getPro() {
		return pro;
	}
	public String getProFlag() {
		return proFlag;
	}
	public String getPh() {
		return ph;
	}
	public String getPhFlag() {
		return phFlag;
	}
	public String getBld() {
		return bld;
	}
	public String getBldFlag() {
		return bldFlag;
	}
	public String getSg() {
		return sg;
	}
	public String getSgFlag() {
		return sgFlag;
	}
	public String getKet() {
		return ket;
	}
	public String getKetFlag() {
		return ketFlag;
	}
	public String getBil() {
		return bil;
	}
	public String getBilFlag() {
		return bilFlag;
	}
	public String getGlu() {
		return glu;
	}
	public String getGluFlag() {
		return gluFlag;
	}
	public String getVc() {
		return vc;
	}
	public String getVcFlag() {
		return vcFlag;
	}
	public String getNit() {
		return nit;
	}
	public String getNitFlag() {
		return nitFlag;
	}
	public String getWbc() {
		return wbc;
	}
	public String getWbcFlag() {
		return wbcFlag;
	}

	/**
	 * Reads the fields from the "data" object, or from the top level when there is none.
	 * Malformed JSON throws JSONException.
	 */
	public static SingleDetail buildSingleDetail(String json) throws JSONException {
		SingleDetail detail = new SingleDetail();
		// This constructor is the only step that can throw. Every later read uses an opt method,
		// which returns a default instead of failing.
		JSONObject jsObject = new JSONObject(json);
		// Null both when "data" is absent and when it is not an object (a string or an array, for
		// example). In either case the top level is read instead.
		JSONObject data = jsObject.optJSONObject("data");
		if (data == null) {
			data = jsObject;
		}
		// Every optString below yields an empty string for a missing key, so no String field is
		// null afterwards. A misspelt key here would quietly produce an empty value rather than an
		// error.
		detail.dateTime = data.optString("dateTime");
		detail.doctorName = data.optString("doctorName");
		detail.content = data.optString("content");
		detail.reportName = data.optString("reportName");
		detail.state = data.optString("state");
		// A numeric string is converted, so "reportType":"5" and "reportType":5 both give 5, while
		// a value such as "five" gives 0.
		detail.reportType = data.optInt("reportType");
		detail.heartRate = data.optString("heartRate");
		detail.breathRate = data.optString("breathRate");
		detail.saturation = data.optString("saturation");
		detail.pulseRate = data.optString("pulseRate");
		detail.tempVal = data.optString("tempVal");
		detail.shrinkVal = data.optString("shrinkVal");
		detail.diastolicVal = data.optString("diastolicVal");
		// The urine pairs follow, each reading a key and then the same key with "Flag" appended.
		detail.uro = data.optString("uro");
		detail.uroFlag = data.optString("uroFlag");
		detail.pro = data.optString("pro");
		detail.proFlag = data.optString("proFlag");
		detail.ph = data.optString("ph");
		detail.phFlag = data.optString("phFlag");
		detail.bld = data.optString("bld");
		detail.bldFlag = data.optString("bldFlag");
		detail.sg = data.optString("sg");
		detail.sgFlag = data.optString("sgFlag");
		detail.ket = data.optString("ket");
		detail.ketFlag = data.optString("ketFlag");
		detail.bil = data.optString("bil");
		detail.bilFlag = data.optString("bilFlag");
		detail.glu = data.optString("glu");
		detail.gluFlag = data.optString("gluFlag");
		detail.vc = data.optString("vc");
		detail.vcFlag = data.optString("vcFlag");
		detail.nit = data.optString("nit");
		detail.nitFlag = data.optString("nitFlag");
		detail.wbc = data.optString("wbc");
		detail.wbcFlag = data.optString("wbcFlag");
		// A new object on every call. Nothing is cached between calls.
		return detail;
	}
}
