/*
 * Decodes a keep-alive server response into events. Build2Json reads the response as back-to-back
 * segments, each a six-character base-36 length header followed by that many characters of JSON,
 * and branches on the JSON field t. Type 10 ends decoding with a session-timeout flag. Types 601
 * and 602 each become a child event carrying at, t and a parsed payload. The returned outer event
 * holds the child list and the raw response, while ThirtysixConvertUtil supplies the base-36
 * conversion and MsgNumInfo is the type 601 payload.
 */
package com.dralelin.keepalive.connection.library.event;

import com.dralelin.zn.model.FetchAllMonitorData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveDataCallbackEvent implements Serializable {

	private static final long serialVersionUID = 1L;
	private String data;
	private String at;
	private int t;
	public Serializable getPushData() {
		return pushData;
	}
	public void setPushData(Serializable pushData) {
		this.pushData = pushData;
	}
	private Serializable pushData;
	private boolean isSeestionTimeOut;
	private ArrayList<KeepAliveDataCallbackEvent> events;
	public ArrayList<KeepAliveDataCallbackEvent> getEvents() {
		return events;
	}
	public void setEvents(ArrayList<KeepAliveDataCallbackEvent> events) {
		this.events = events;
	}
	public void setAt(String at) {
		this.at = at;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getAt() {
		return at;
	}
	public boolean isSeestionTimeOut() {
		return isSeestionTimeOut;
	}
	public void setSeestionTimeOut(boolean isSeestionTimeOut) {
		this.isSeestionTimeOut = isSeestionTimeOut;
	}
	/**
	 * 解析服务器返回的数据：每段由6位36进制长度加对应长度的JSON组成
	 *@param response
	 */
	public static KeepAliveDataCallbackEvent Build2Json(String response) {
		// The outer event is only a container; t, at and pushData are set on the children built
		// below, not on it.
		KeepAliveDataCallbackEvent event = new KeepAliveDataCallbackEvent();

		System.out.println("=======build----begin===="+response);
		ArrayList<KeepAliveDataCallbackEvent> keepAliveDataCallbackEvents = new ArrayList<KeepAliveDataCallbackEvent>();
		int start=0;
		// Segments are expected to tile the response exactly; an empty response skips the loop and
		// yields an outer event with an empty list.
		while(start!=response.length())
		{
			// The header is trimmed first, so space padding is allowed; for example "    1a" gives
			// 1*36+10 = 46 characters of JSON.
			int length=(int) ThirtysixConvertUtil.definedToDecimal(response.substring(start,start+6).trim());
			start=start+6;
			 String content=response.substring(start, start+length);
			 // start moves past the body before parsing, so a segment whose JSON fails to parse is
			 // skipped and decoding carries on with the next one.
			 start=start+length;
			 System.out.println("=======build----end===="+content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				int t = jsonObject.optInt("t");
				// A timeout segment returns at once: only the timeout flag is set, events and data
				// stay null, and children gathered so far are dropped.
				if (t == 10) {
					event.setSeestionTimeOut(true);
					return event;
				}
				// Any other t value, including a missing t read as 0, adds no child.
				if (t == 601) {
					//联系人的数量
					KeepAliveDataCallbackEvent dataCallbackEvent=new KeepAliveDataCallbackEvent();
					dataCallbackEvent.setAt(jsonObject.optString("at"));
					dataCallbackEvent.setT(601);
					dataCallbackEvent.setPushData(MsgNumInfo.BuildPushData2Json(jsonObject.optJSONObject("m")));
					keepAliveDataCallbackEvents.add(dataCallbackEvent);
				}
				if (t == 602) {
					//测值推送数据
					KeepAliveDataCallbackEvent dataCallbackEvent=new KeepAliveDataCallbackEvent();
					dataCallbackEvent.setAt(jsonObject.optString("at"));
					dataCallbackEvent.setT(602);
					dataCallbackEvent.setPushData(FetchAllMonitorData.buildJson(jsonObject.optString("m")));
					keepAliveDataCallbackEvents.add(dataCallbackEvent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		event.setEvents(keepAliveDataCallbackEvents);
		event.setData(response);
		return event;
	}
	public int getT() {
		return t;
	}
	public void setT(int t) {
		this.t = t;
	}
	
	public static class MsgNumInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String userId;
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getNoReadNumber() {
			return noReadNumber;
		}
		public void setNoReadNumber(String noReadNumber) {
			this.noReadNumber = noReadNumber;
		}
		private String noReadNumber;
		/**
		 * Reads userId and unRead from the m object as strings; optString turns a missing key into
		 * an empty string.
		 */
		public static MsgNumInfo BuildPushData2Json(JSONObject message) {
			  MsgNumInfo pushData=new MsgNumInfo();
			  pushData.setUserId(message.optString("userId"));
			  pushData.setNoReadNumber(message.optString("unRead"));
			return pushData;
		}
	}
	/**
	 *@ClassName: ThirtysixConvertUtil
	 *@Description: 十进制与36进制互相转换
	 */
	public static class ThirtysixConvertUtil {

		/**
		 * 36进制下标
		 */
		final static int THIRTYSIX_RADIX = 36;

		/**
		 * Maps the decimal strings "0" to "35" to the characters 0-9 and A-Z; it is filled once in
		 * the static block and read by DecimalToDefined.
		 */
		static Map<String, String> map = new HashMap<String, String>();

		static {
			for (int i = 0; i <= 9; i++) {
				map.put(String.valueOf(i), String.valueOf(i));
			}
			for (int i = 65; i <= 90; i++) {
				map.put(String.valueOf(i - 55), String.valueOf((char) (i)));
			}
			System.out.println(map);
		}

		/**
		 * 十进制转换成36进制（小写）
		 * 
		 * @param d
		 * @return
		 */
		public static String DecimalToDefined(long d) {
			StringBuffer resultStr = new StringBuffer();
			try {
				List<Long> result = new ArrayList<Long>();
				long moder = 0;
				// Zero gives "0"; negative input never enters the loop, so it returns an empty string.
				while (d > 0 || d == 0 && result.isEmpty()) {
					moder = d % THIRTYSIX_RADIX;
					result.add(moder);
					d = d / THIRTYSIX_RADIX;
				}
				for (int j = result.size() - 1; j >= 0; j--) {
					// Remainders are stored least significant first, so they are appended in
					// reverse: 46 gives remainders 10 then 1, which become "1A" and then "1a".
					resultStr.append(map.get(String.valueOf(result.get(j))));
				}
			} catch (Exception ep) {
				ep.printStackTrace();
			}
			return resultStr.toString().toLowerCase();
		}

		/**
		 * 36进制转换成10进制
		 * 
		 * @param s
		 * @return
		 */
		public static long definedToDecimal(String s) {
			// Accepts only the int range even though it returns long; definedToDecimalLong covers
			// the long range.
			return Integer.parseInt(s, THIRTYSIX_RADIX);
		}
		
		public static long definedToDecimalLong(String s) {
			return Long.parseLong(s, THIRTYSIX_RADIX);
		}

	}
	
}
