/*
 * Converts between byte arrays, strings and input streams entirely in memory. inputStream2String
 * reads the whole stream through inputStream2Bytes, which drains it in chunks into a growing
 * buffer. It closes the caller's stream when done, even on failure, so the stream cannot be reused
 * afterwards.
 */
package com.dralelin.zn.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Stream {

	/**
	 * Sets both the size of each read chunk and the starting capacity of the buffered and output
	 * streams.
	 */
	private static int BUFSIZE = 2048;

	/**
	 * byte数组转InputStream
	 * 
	 * @param bytes
	 * @return
	 */
	public static InputStream bytes2InputStream(byte[] bytes) {

		return new ByteArrayInputStream(bytes);
	}

	/**
	 * String转InputStream
	 * 
	 * @param str
	 * @return
	 */
	public static InputStream String2InputStream(String str) {

		// getBytes() without a charset encodes with the platform default, so non-ASCII text
		// depends on the device setting.
		return new ByteArrayInputStream(str.getBytes());
	}

	/**
	 * inputStream转String--从 inputStream中获得内容 并用指定的字符集合来定义新的 String
	 *
	 *
	 * @param charsetName
	 *            "UTF-8"
	 * @return
	 */
	public static String inputStream2String(InputStream is, String charsetName) {

		// Any read or decoding failure, including an unknown charset name, returns null, so it is
		// not taken for empty content.
		String strResult = "";
		try {
			byte[] bytes = inputStream2Bytes(is);
			// 字符集为 null 时使用系统默认字符集
			strResult = (charsetName == null ? new String(bytes) : new String(bytes, charsetName));
		} catch (Exception e) {
			strResult = null;
		}
		return strResult;
	}
	/**
	 * inputStream转String--从系统默认的字符集合来定义新的 String
	 *
	 *
	 * @param is
	 * @return
	 */

	public static String inputStream2String(InputStream is) {
		return Stream.inputStream2String(is, null);
	}

	/**
	 * inputStream 转byte数组
	 *
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] inputStream2Bytes(InputStream is) throws IOException {
		byte[] bResult = null;
		byte[] buf = new byte[BUFSIZE];
		BufferedInputStream bis = new BufferedInputStream(is, BUFSIZE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFSIZE);
		int len = 0;
		try {
			while (true) {

				len = bis.read(buf);
				// read returns -1 only at end of stream; a short read of fewer than 2048 bytes
				// just writes that many and loops.
				if (len == end)
					break;

				baos.write(buf, 0, len);

			}
			bResult = baos.toByteArray();

		} finally {

			// Runs even when a read throws; is is closed again after bis, which wraps it.
			bis.close();
			baos.close();
			if (is != null)
				is.close();
		}
		return bResult;
	}

	private static final int end = -1;
}
