package com.dralelin.zn.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One member of a family, as the login response lists it in "users". photoURL is an absolute
 * URL; vip unlocks the weekly reports.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 7310823958375117605L;
	private String id;
	private String name;
	private String photoURL;
	private String phone;
	private String accountNumber;
	private boolean vip;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPhotoURL() {
		return photoURL;
	}
	public String getPhone() {
		return phone;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public boolean isVip() {
		return vip;
	}

	public static User buildJson(JSONObject json) {
		User user = new User();
		user.id = json.optString("id");
		user.name = json.optString("name");
		user.photoURL = json.optString("photoURL");
		user.phone = json.optString("phone");
		user.accountNumber = json.optString("accountNumber");
		// optBoolean also accepts the strings "true" and "false"; anything else is false.
		user.vip = json.optBoolean("vip");
		return user;
	}
}
