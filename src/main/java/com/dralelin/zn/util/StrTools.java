package com.dralelin.zn.util;

/**
 * Small string helpers.
 */
public class StrTools {

	/**
	 * Pads a one-digit number with a leading zero, so "5" becomes "05"; longer text is unchanged.
	 */
	public static String getZeroStr(String str) {
		if (str != null && str.length() == 1) {
			return "0" + str;
		}
		return str;
	}

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
