// Stand-in for the Baidu map SDK (not served by any registry): the map a MapView renders. It keeps the overlays, the info
// window and the status (centre and zoom, on a Web Mercator plane of 256 * 2^zoom pixels), draws them, and calls the
// listeners the app sets: a tap on a marker or on the info window, and a drag that pans the map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mapView;
	private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		Collections.sort(overlays, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex - b.zIndex;
			}
		});
		mapView.invalidate();
		return overlay;
	}

	void remove(Overlay overlay) {
		overlays.remove(overlay);
		mapView.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
		moveTo(update.status);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		mapView.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		mapView.invalidate();
	}

	private void moveTo(MapStatus newStatus) {
		status = newStatus;
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
		}
		mapView.invalidate();
	}

	/**
	 * Only Marker overlays are drawn in this stub, over a plain background; other overlays, such
	 * as circles, are kept in the list but never drawn, whereas the Baidu map SDK renders them on
	 * its map tiles.
	 */
	void draw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				canvas.drawBitmap(bitmapOf(marker.icon), null, bounds(marker.icon, marker.getPosition(), 0), null);
			}
		}
		if (infoWindow != null) {
			canvas.drawBitmap(bitmapOf(infoWindow.bitmap), null, bounds(infoWindow.bitmap, infoWindow.position, infoWindow.yOffset), null);
		}
	}

	void dragStart() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
	}

	void dragBy(float dx, float dy) {
		double scale = worldSize();
		double x = worldX(status.target) - dx;
		double y = worldY(status.target) - dy;
		double lng = x / scale * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
		moveTo(new MapStatus(new LatLng(lat, lng), status.zoom));
	}

	void dragEnd() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	void tap(float x, float y) {
		if (infoWindow != null && bounds(infoWindow.bitmap, infoWindow.position, infoWindow.yOffset).contains(x, y)) {
			infoWindow.listener.onInfoWindowClick();
			return;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker) {
				Marker marker = (Marker) overlays.get(i);
				if (bounds(marker.icon, marker.getPosition(), 0).contains(x, y)) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
	}

	private Bitmap bitmapOf(BitmapDescriptor descriptor) {
		return descriptor.getBitmap(mapView.getResources());
	}

	// The image stands with its bottom centre on the position, moved down by yOffset pixels.
	private RectF bounds(BitmapDescriptor descriptor, LatLng position, int yOffset) {
		Bitmap bitmap = bitmapOf(descriptor);
		float x = (float) (mapView.getWidth() / 2.0 + worldX(position) - worldX(status.target));
		float y = (float) (mapView.getHeight() / 2.0 + worldY(position) - worldY(status.target)) + yOffset;
		return new RectF(x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), x + bitmap.getWidth() / 2f, y);
	}

	private double worldSize() {
		return 256 * Math.pow(2, status.zoom);
	}

	private double worldX(LatLng position) {
		return (position.longitude + 180) / 360 * worldSize();
	}

	private double worldY(LatLng position) {
		double lat = Math.toRadians(position.latitude);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
	}
}
