// Stand-in for the ShareSDK framework (not served by any registry): records that the SDK was set up and returns.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

	/**
	 * Only logs, unlike ShareSDK's initSDK, which sets the SDK up.
	 */
	public static void initSDK(Context context) {
		Log.i("ShareSDK", "init for " + context.getPackageName());
	}
}
