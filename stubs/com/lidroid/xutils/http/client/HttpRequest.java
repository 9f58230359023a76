// Stand-in for the xUtils library (not served by any registry): the HTTP methods a request can use.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
