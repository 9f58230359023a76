// Stand-in for the Baidu map SDK (not served by any registry): a circle overlay (the map screen declares one, none is drawn).
package com.baidu.mapapi.map;

public class Circle extends Overlay {
}
