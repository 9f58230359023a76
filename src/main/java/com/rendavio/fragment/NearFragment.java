/*
 * Shows a Baidu map of nearby shops, opening on the location stored in OkitApplication and marking
 * it with a "我的位置" pin. Each shop search requests results for a centre point: one at startup and
 * one each time the map stops moving. A non-empty result replaces the marker set through
 * initOverlay. Every marker stores a SearchBean under "info", which the marker click listener
 * reads to show a popup. Clicking a shop's popup opens DetailShop. The MapView is driven by this
 * activity's resume, pause and destroy calls.
 */
package com.rendavio.fragment;

import android.os.Bundle;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.Search;
import com.rendavio.bean.SearchBean;
import com.rendavio.parser.SearchParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 附近功能的主要界面
 */
public class NearFragment extends BaseActivity {
	/**
	 * Map screen for nearby shops. Each successful search replaces the previous search's markers
	 * with one marker per result and stores that result in the marker's "info" bundle.
	 */
	private MapView mMapView;
	/**
	 * Never read or written in this class.
	 */
	private Circle circle;
	private BaiduMap mBaiduMap;
	private SearchParser parser;
	private Search dynamic;
	/**
	 * Holds the latest non-empty search result; it is cleared and refilled, never reassigned, so
	 * initOverlay always receives this same list.
	 */
	private ArrayList<SearchBean> Listbean = new ArrayList<SearchBean>();
	/**
	 * Markers from the latest search only; the "我的位置" marker added in initView is never put here,
	 * so it survives every refresh.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	private InfoWindow mInfoWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.b01_near_fragment);
		initView();
		// refreshTask takes longitude first and latitude second, the reverse of the LatLng
		// constructor order used in initView.
		refreshTask(String.valueOf(OkitApplication.lontitude),
				String.valueOf(OkitApplication.latitude));
		super.onCreate(savedInstanceState);
	}

	// 初始化核心控件
	private void initView() {
		setHeaderTitle("附近", 0);
		registerOnBack(); // 添加返回事件

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// LatLng takes latitude first, so the stored latitude and lontitude go in that order here.
		LatLng cenpt = new LatLng(OkitApplication.latitude,
				OkitApplication.lontitude);


		// The user's own marker gets a SearchBean too, so the click listener can read "info" from
		// every marker; its company text "我的位置" is what the popup click checks to avoid opening a
		// detail screen.
		SearchBean searchBean = new SearchBean();
		
		searchBean.setCompany("我的位置");
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", searchBean);
		
		BitmapDescriptor ICON = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_center_point);
		OverlayOptions overlayOptions = new MarkerOptions().position(cenpt)
				.icon(ICON).zIndex(5).extraInfo(bundle);
		
		// 修改地图显示比例尺和地图中心点
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
				.build();
		
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		// Overlays are drawn in the order they are added; this marker is added once and is outside
		// the markers list, so it is never removed.
		mBaiduMap.addOverlay(overlayOptions);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker added in this class carries an "info" bundle holding a SearchBean.
				final SearchBean bean = (SearchBean)marker.getExtraInfo().get("info");
				
				Button  popupView = new Button(NearFragment.this);
				popupView.setBackgroundResource(R.drawable.popup);

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						
						// A null company skips navigation entirely; the "我的位置" check stops the
						// user's own marker from opening DetailShop, and it ignores case.
						if (bean.getCompany() != null) {
							if (!bean.getCompany().equalsIgnoreCase("我的位置")) {
								Bundle bundle = new Bundle();
								bundle.putString("UID", bean.getUid());
								bundle.putString("TITLE",bean.getCompany());
								bundle.putString("SHOPID", bean.getShop_id());
								JumperUtils.JumpTo(NearFragment.this, DetailShop.class, bundle);
								// The popup is hidden only after navigation starts; clicking the
								// "我的位置" popup leaves it showing.
								mBaiduMap.hideInfoWindow();
							}
						}
					}
				};
				
				LatLng ll = marker.getPosition();
				popupView.setText(bean.getCompany());
				// Building the window replaces the field each time, so only the most recently
				// shown popup is kept.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupView), ll, -47, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				
				// Returning true marks the marker click as handled.
				return true;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LatLng s = status.target;
				// Each finished pan or zoom starts a new search at the new map centre, again
				// passing longitude before latitude.
				refreshTask(String.valueOf(s.longitude),String.valueOf(s.latitude));
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
	}

	/**
	 * Removes the previous search's markers and adds one marker per entry. A cid outside "1" to
	 * "8" reuses the options built for the previous entry, or the ones built before the loop for
	 * the first entry; an entry without coordinates gets no marker.
	 */
	public void initOverlay(ArrayList<SearchBean> list) {
		for (Marker old : markers) {
			old.remove();
		}
		markers.clear();
		
		// These options start at the stored user location with icon_location1. For entries with
		// cid "3" then "x", the second entry reuses the first entry's options, so both markers use
		// icon_location3 at the first entry's position.
		LatLng latLng = new LatLng(OkitApplication.latitude, OkitApplication.lontitude);
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location1);
		OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bdA).zIndex(5);
		
		BitmapDescriptor bdA1 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location2);
		BitmapDescriptor bdA2 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location3);
		BitmapDescriptor bdA3 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location4);
		BitmapDescriptor bdA4 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location5);
		BitmapDescriptor bdA5 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location6);
		BitmapDescriptor bdA6 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location7);
		BitmapDescriptor bdA7 = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location8);
		
		Marker marker;
		// Markers are added in list order; an empty list leaves only the old markers removed.
		for (SearchBean bean : list) {
			// Wd is used as latitude and Jd as longitude. parseDouble throws on a null or
			// non-numeric value, which skips the entry.
			try {
				latLng = new LatLng(Double.parseDouble(bean.getWd()),Double.parseDouble(bean.getJd()));
			} catch (NumberFormatException | NullPointerException e) {
				continue;
			}
			
			// A null cid matches none of these.
			if ("1".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(bdA).zIndex(5);
			} else if ("2".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA1).zIndex(5);
			} else	if ("3".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA2).zIndex(5);
			} else	if ("4".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA3).zIndex(5);
			} else	if ("5".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA4).zIndex(5);
			} else	if ("6".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA5).zIndex(5);
			} else	if ("7".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA6).zIndex(5);
			} else	if ("8".equalsIgnoreCase(bean.getCid())) {
				overlayOptions = new MarkerOptions().position(latLng).icon(
						bdA7).zIndex(5);
			}
			
			// addOverlay returns an Overlay; MarkerOptions yields a Marker, so the cast holds
			// here.
			marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			markers.add(marker);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", bean);
			// The bean is attached after the marker exists; the click listener relies on this
			// bundle to build the popup text and the DetailShop arguments.
			marker.setExtraInfo(bundle);
			
		}
	}

	private void refreshTask(String longtitude, String latitude) {
		// Sends an asynchronous GET for the given coordinates; results are handled by the
		// callbacks below, not returned from this method.
		KuwoRestClient.get(UrlUtils.getNearByJDWD(longtitude,latitude), this,new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A new parser is made for each response, and dynamic keeps the last
						// parsed result.
						parser = new SearchParser();
						try {
							dynamic = parser.parseJSON(content);
							if (dynamic != null) {
								ArrayList<SearchBean> newListbean = dynamic.getList();
								// A null or empty result list leaves Listbean and the markers on
								// screen unchanged.
								if (newListbean != null && newListbean.size() > 0) {
									Listbean.clear();
									Listbean.addAll(newListbean);
									initOverlay(Listbean);
								}
							}
						} catch (JSONException e) {
							// On a parse error the stack trace is printed and the map keeps its
							// previous markers.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request changes nothing on screen.
						super.onFailure(error, content);
					}
				});
	}

	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same name, so the two names must
		// stay equal.
		MobclickAgent.onPageStart("NearFragment");
		// The MapView must follow the activity lifecycle, so each resume, pause and destroy is
		// passed on to it.
		mMapView.onResume();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NearFragment");
		
		mMapView.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

}
