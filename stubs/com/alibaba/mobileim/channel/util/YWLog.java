// Stand-in for the Alibaba OpenIM SDK (not served by any registry): the IM log, written to the Android log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
