package com.dralelin.zn.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Sends every request through one shared AsyncHttpClient. The answer goes to the handler on the
 * Looper the handler was made with; nothing here moves it to the main thread.
 */
public class HttpUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(context, url, params, handler);
	}

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(context, url, params, handler);
	}
}
