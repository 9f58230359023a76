// Stand-in for the Alibaba OpenIM SDK (not served by any registry): the IM channel; its network state is the device's.
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class YWChannel {
	static Application application;
	private static final YWChannel instance = new YWChannel();

	public static YWChannel getInstance() {
		return instance;
	}

	public NetWorkState getNetWorkState() {
		return new NetWorkState();
	}

	public static class NetWorkState {

		public boolean isNetWorkNull() {
			ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info == null || !info.isConnected();
		}
	}
}
