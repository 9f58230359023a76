// Stand-in for the Umeng push SDK's registrar (not served by any registry): no push channel registers this device, so the id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
