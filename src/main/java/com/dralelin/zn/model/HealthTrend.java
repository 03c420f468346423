package com.dralelin.zn.model;

import java.io.Serializable;

/**
 * One point of a health score trend: a day (week view) or a date range (month and year views).
 */
public class HealthTrend implements Serializable {

	private static final long serialVersionUID = -2894463174609235733L;
	private String date;
	private String ownerId;
	private String score;
	private String dateBegin;
	private String dateEnd;

	public void setDate(String date) {
		this.date = date;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setDateBegin(String dateBegin) {
		this.dateBegin = dateBegin;
	}
	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}
}
