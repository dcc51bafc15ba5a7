// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): which gestures the map takes.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
