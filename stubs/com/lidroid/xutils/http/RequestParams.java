// Stand-in for the xUtils library (not served by any registry): the text and file fields of a multipart request body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;

public class RequestParams {
	final LinkedHashMap<String, String> texts = new LinkedHashMap<String, String>();
	final LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();

	/**
	 * A repeated name replaces the value; xUtils sends both.
	 */
	public void addBodyParameter(String name, String value) {
		texts.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}
}
