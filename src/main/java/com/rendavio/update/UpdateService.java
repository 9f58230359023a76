package com.rendavio.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包。下载地址取 Intent 的 data，没有地址时不下载。
 * EXTRA_BACKGROUND：后台下载，不提示；EXTRA_WIFI：只在 Wi-Fi 下下载；EXTRA_DEL_OLD_APK：先删除上次下载的安装包。
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final File apk = new File(getExternalFilesDir(null), "update.apk");
		if (intent.getBooleanExtra("EXTRA_DEL_OLD_APK", false)) {
			apk.delete();
		}
		final String url = intent.getDataString();
		if (url == null || (intent.getBooleanExtra("EXTRA_WIFI", false) && !isWifi())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		if (!intent.getBooleanExtra("EXTRA_BACKGROUND", false)) {
			Toast.makeText(this, "正在下载新版本", Toast.LENGTH_SHORT).show();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, apk);
				} catch (IOException e) {
					e.printStackTrace();
					apk.delete();
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int size;
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
	}
}
