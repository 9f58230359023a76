// Stand-in for the Umeng push SDK (not served by any registry): records that push is enabled and that the app started, and returns.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;
	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
		Log.i(TAG, "push enabled");
	}

	public void onAppStart() {
		Log.i(TAG, "app start, push enabled: " + enabled);
	}
}
