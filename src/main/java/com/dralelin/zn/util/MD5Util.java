package com.dralelin.zn.util;

import java.security.MessageDigest;

/**
 * MD5 digest of a string, used to sign the push sign-in.
 */
public class MD5Util {

	/**
	 * Digests the UTF-8 bytes and returns the 32 lowercase hex characters.
	 */
	public static String toMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
