package com.dralelin.zn.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reformats the server's dates.
 */
public class DateUtil {

	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Reads a "yyyy-MM-dd HH:mm:ss" date and writes it in the given format. Never throws: a date
	 * that does not parse is returned as it is, and null gives "".
	 */
	public static String getStringByFormat(String strDate, String format) {
		if (strDate == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(dateFormatYMDHMS).parse(strDate);
			return new SimpleDateFormat(format).format(date);
		} catch (Exception e) {
			return strDate;
		}
	}
}
