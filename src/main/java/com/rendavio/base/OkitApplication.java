/*
 * Sets up app-wide state when the process starts. onCreate stores the application context, builds
 * the image display options, initializes the image loader, initializes YWAPI, and creates the
 * location client with its listener. Each location fix writes the shared static coordinates and
 * address, puts the city name into the TextView a screen has placed in mLocationResult, and then
 * requests the city's id. The server answer later sets city_id. Session and profile values are
 * plain static fields that start out empty, and any screen may read or overwrite them.
 */
package com.rendavio.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rendavio.R;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: the session and profile values shared by every screen (empty until a login sets them), the image
 * loader's options, and the shared location client whose positions set latitude, lontitude, address and city_id and
 * show the city in the screen's mLocationResult.
 */
public class OkitApplication extends Application {
	/**
	 * Set to the application context in onCreate and null before that.
	 */
	public static Context context;
	public static String securityKey = "";
	public static String uid = "";
	public static String cid = "";
	public static String city_id = "";
	/**
	 * Both coordinates stay 0.0 until the first location fix arrives.
	 */
	public static double latitude;
	public static double lontitude;
	public static String address = "";
	public static String card = "";
	public static String name = "";
	public static String bankcard = "";
	public static String bankcate = "";
	public static String bank_log = "";
	public static String code = "";
	public static String chance = "";
	/**
	 * Uses RGB_565 for list thumbnails, and is also the loader's default for calls that pass no
	 * options.
	 */
	public static DisplayImageOptions options_def;
	public static DisplayImageOptions options_def_big;
	public static DisplayImageOptions options_head;
	public static DisplayImageOptions options_qiangshopOptions;

	/**
	 * onCreate only creates this client and registers its listener; requesting locations is left
	 * to the code that uses it.
	 */
	public LocationClient mLocationClient;
	/**
	 * A screen must assign this before a fix arrives, because the listener writes the city name
	 * into it.
	 */
	public TextView mLocationResult;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is held statically, so it outlives any single activity.
		context = getApplicationContext();
		// Runs before any screen can call ImageLoader.getInstance().displayImage, which needs the
		// loader to be initialized.
		initImageLoader();
		YWAPI.init(this);

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Each fix overwrites the shared coordinates and address first. city_id changes
				// only later, when the asynchronous lookup answers, so for a while it can still
				// belong to the previous city.
				latitude = location.getLatitude();
				lontitude = location.getLongitude();
				address = location.getAddrStr();
				mLocationResult.setText(location.getCity());
				getCityId(location.getCity());
			}
		});
	}

	private void initImageLoader() {
		// RGB_565 takes 2 bytes per pixel and has no alpha, while ARGB_8888 takes 4 bytes and
		// keeps transparency.
		options_def = options(R.drawable.default_cir_bg, Bitmap.Config.RGB_565);
		options_def_big = options(R.drawable.default_cir_bg, Bitmap.Config.ARGB_8888);
		// This is the same object as options_def_big, not a copy.
		options_qiangshopOptions = options_def_big;
		// RoundedBitmapDisplayer(30) rounds the avatar's corners with a 30-pixel radius, and one
		// icon serves for loading, empty URI and failure.
		options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_hudong_def)
				.showImageForEmptyUri(R.drawable.icon_hudong_def)
				.showImageOnFail(R.drawable.icon_hudong_def)
				.displayer(new RoundedBitmapDisplayer(30))
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Makes options_def the default for displayImage calls that pass no options.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options_def).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * One placeholder covers all three cases: while loading, for an empty URI, and on failure.
	 * Caching is enabled in memory and on disk.
	 */
	private static DisplayImageOptions options(int placeholder, Bitmap.Config config) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.bitmapConfig(config).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Asks the server for the id of the located city; the answer is a JSON object with "cityid".
	 */
	private void getCityId(String city) {
		String url;
		try {
			// The city name is URL-encoded as UTF-8, which every Java platform supports, so the
			// catch turns an impossible case into an IllegalStateException.
			url = UrlUtils.getCityidByName() + "name=" + URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		KuwoRestClient.get(url, context, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A successful answer replaces the shared city_id. Invalid JSON or a missing
					// "cityid" key throws JSONException, which is printed and leaves the previous
					// value in place.
					city_id = new JSONObject(content).getString("cityid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
