// Stand-in for the Baidu location SDK (not served by any registry). The device here has no positioning, so start() reports
// one position taken from the system properties "location.lat", "location.lng", "location.city" and "location.addr" to
// the registered listeners; city and address are reported only when the option asks for the address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			double lat = Double.parseDouble(System.getProperty("location.lat", "35.104673"));
			double lng = Double.parseDouble(System.getProperty("location.lng", "118.356448"));
			String city = null;
			String addr = null;
			if (option.isNeedAddress) {
				city = System.getProperty("location.city", "临沂");
				addr = System.getProperty("location.addr", "山东省临沂市兰山区");
			}
			BDLocation location = new BDLocation(lat, lng, city, addr);
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * One report per call whatever the scan span; the Baidu SDK repeats at spans of 1000 ms or
	 * more.
	 */
	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
