// Stand-in for the xUtils library (not served by any registry): the answer to a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
