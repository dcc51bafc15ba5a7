// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
