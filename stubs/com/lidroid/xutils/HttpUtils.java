// Stand-in for the xUtils library (not served by any registry): sends a request through the served loopj client and
// reports to the callback on the main thread. POST is the only method the app sends.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;

public class HttpUtils {
	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Also bounds connecting, unlike xUtils' socket-only timeout.
	 */
	public void configSoTimeout(int timeout) {
		client.setTimeout(timeout);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpHandler.post(client, url, params, callBack);
	}
}
