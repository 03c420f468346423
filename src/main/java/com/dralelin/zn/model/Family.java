package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in family: its groupId and its members, parsed from the whole login response, whose
 * keys sit in "jsonData". The same body is cached and parsed again when the network fails.
 */
public class Family extends BaseModel {

	private static final long serialVersionUID = 4625478117496373207L;
	private String groupId;
	private List<User> users = new ArrayList<User>();

	public String getGroupId() {
		return groupId;
	}
	public List<User> getUsers() {
		return users;
	}

	/**
	 * A body without "jsonData", or malformed JSON, throws JSONException. A missing "users" array
	 * leaves the list empty.
	 */
	public static Family buildJson(String json) throws JSONException {
		Family family = new Family();
		JSONObject mJsonObject = new JSONObject(json).getJSONObject("jsonData");
		family.setErrorInfo(mJsonObject);
		family.groupId = mJsonObject.optString("groupId");
		JSONArray usersArray = mJsonObject.optJSONArray("users");
		if (usersArray != null) {
			for (int i = 0; i < usersArray.length(); i++) {
				family.users.add(User.buildJson(usersArray.getJSONObject(i)));
			}
		}
		return family;
	}
}
