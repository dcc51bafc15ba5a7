// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): a point marked on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final Bundle extraInfo;
    private final int zIndex;

    Marker(MarkerOptions options) {
        position = options.position;
        extraInfo = options.extraInfo;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }
}
