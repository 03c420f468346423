package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Error state of a parsed response. A "rtn" of "error", or an "errorCode" other than "0", means
 * failure; the message is "errorMsg", or "rtn" when there is no "errorMsg".
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = -3271659036517829440L;
	private boolean success = true;
	private String errorMsg;

	/**
	 * Reads the error keys of the given object, which must not be null.
	 */
	public void setErrorInfo(JSONObject json) {
		String rtn = json.optString("rtn");
		success = !"error".equals(rtn) && (!json.has("errorCode") || "0".equals(json.optString("errorCode")));
		errorMsg = json.optString("errorMsg", rtn);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
