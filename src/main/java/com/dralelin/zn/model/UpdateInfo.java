package com.dralelin.zn.model;

/**
 * The answer to an update check: flag "1" means a newer version exists, and downloadUrl is its
 * path on the host.
 */
public class UpdateInfo {

	private String downloadUrl;
	private String flag;

	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
}
