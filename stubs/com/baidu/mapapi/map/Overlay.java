// Stand-in for the Baidu map SDK (not served by any registry): something drawn on the map, in the order of its zIndex.
package com.baidu.mapapi.map;

public abstract class Overlay {
	int zIndex;
}
