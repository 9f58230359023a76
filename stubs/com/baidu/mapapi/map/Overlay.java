// Stand-in for the Baidu map SDK (not served by any registry): something drawn on the map, in the order of its zIndex.
package com.baidu.mapapi.map;

public abstract class Overlay {
	int zIndex;
	BaiduMap map;

	/** Takes the overlay off the map it was added to. */
	public void remove() {
		if (map != null) {
			map.remove(this);
			map = null;
		}
	}
}
