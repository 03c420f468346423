/*
 * Serializable holder for one "rtn" string, with a plain getter and setter.
 */
package com.dralelin.zn.model;

import java.io.Serializable;

public class ErrorInfo implements Serializable{
	private static final long serialVersionUID = -5714640012003578746L;
	private String rtn;
	public String getRtn() {
		return rtn;
	}
	public void setRtn(String rtn) {
		this.rtn = rtn;
	}
	
}
