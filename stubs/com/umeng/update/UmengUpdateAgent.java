// Stand-in for the Umeng update SDK (not served by any registry): every check records itself and finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		Log.i(TAG, "update check: no update");
	}

	public static void setDefault() {
		Log.i(TAG, "default update settings");
	}

	public static void forceUpdate(Context context) {
		Log.i(TAG, "forced update check: no update");
	}
}
