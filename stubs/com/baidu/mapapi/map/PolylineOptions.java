// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    final List<LatLng> points = new ArrayList<>();
    int width = 5;
    boolean dottedLine;

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    /** The images that the line is drawn with (not drawn here). */
    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    /** Which texture each segment uses (not drawn here). */
    public PolylineOptions textureIndex(List<Integer> indexes) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Overlay();
    }
}
