/*
 * Parses a sign-in response body into an event. When state is true, server, session_id and url are
 * read from the nested data object; otherwise only error_msg is set. A body that is not valid JSON
 * is logged, and the event comes back with state false and every string null.
 */
package com.dralelin.keepalive.connection.library.event;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SinginEvent implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean state;
	private String session_id;
	private String server;
	private String url;
	private String error_msg;

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public static SinginEvent Build2Json(String body) {
		SinginEvent event = new SinginEvent();
		try {
			JSONObject object = new JSONObject(body);
			event.setState(object.optBoolean("state"));
			// state comes from optBoolean, so a missing value counts as false and takes the error
			// branch.
			if (event.isState()) {
				JSONObject dataObject = object.optJSONObject("data");
				event.setServer(dataObject.optString("server"));
				event.setSession_id(dataObject.optString("session_id"));
				event.setUrl(dataObject.optString("url"));
			} else {
				event.setError_msg(object.optString("error_msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return event;
	}
	@Override
	public String toString() {
		// Leaves out state and error_msg.
		return "session_id:"+getSession_id()+",url:"+getUrl()+",server:"+getServer();
	}
}
