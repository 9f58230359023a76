// Stand-in for the xUtils library (not served by any registry): a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
