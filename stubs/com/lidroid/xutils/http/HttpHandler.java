// Stand-in for the xUtils library (not served by any registry): runs one request on the served loopj client. The fields
// of RequestParams go as a multipart form; a file that cannot be read fails the request before it is sent.
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HttpHandler {
	/** loopj holds a handler only weakly once its answer is sent: each is kept here until finished. */
	private static final Set<AsyncHttpResponseHandler> pending = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	public static void post(AsyncHttpClient client, String url, RequestParams params, final RequestCallBack<String> callBack) {
		com.loopj.android.http.RequestParams form = new com.loopj.android.http.RequestParams();
		for (Map.Entry<String, String> text : params.texts.entrySet()) {
			form.put(text.getKey(), text.getValue());
		}
		for (Map.Entry<String, File> file : params.files.entrySet()) {
			try {
				form.put(file.getKey(), file.getValue());
			} catch (FileNotFoundException e) {
				callBack.onFailure(new HttpException(e), "找不到文件 " + file.getValue().getPath());
				return;
			}
		}
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				callBack.onSuccess(new ResponseInfo<String>(content));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				callBack.onFailure(new HttpException(error), error.getMessage());
			}

			@Override
			public void onFinish() {
				pending.remove(this);
			}
		};
		pending.add(handler);
		client.post(url, form, handler);
	}
}
