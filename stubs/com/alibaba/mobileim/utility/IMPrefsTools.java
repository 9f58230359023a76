// Stand-in for the Alibaba OpenIM SDK (not served by any registry): the IM's own preferences.
package com.alibaba.mobileim.utility;

import android.content.Context;

public class IMPrefsTools {

	public static void setStringPrefs(Context context, String key, String value) {
		context.getSharedPreferences("IMPrefs", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
