// Stand-in for the Alibaba OpenIM SDK (not served by any registry): sets up the IM channel with the application and makes
// the IM kit of a user.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

	public static void init(Application application) {
		YWChannel.application = application;
	}

	/**
	 * Both arguments are ignored and each call makes a new kit, while the SDK's kit belongs to the
	 * given user.
	 */
	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		return new YWIMKit(YWChannel.application);
	}
}
