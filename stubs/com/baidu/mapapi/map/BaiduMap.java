// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): the map's state. It
// keeps the status (target and zoom) and the overlays, tells the status listener of each change,
// shows an info window inside the map view, and takes snapshots of the map view. No map tiles or
// overlays are drawn: there is no map data here.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener statusListener;
    private View infoWindowView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        status = update.change.apply(status);
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Map clicks come from touches on map data, which this map has none of. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    /** Marker clicks come from touches on drawn markers, which this map does not draw. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** The own-location layer needs a location source, which this map has not got. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        View view = window.view;
        if (view == null) {
            ImageView image = new ImageView(mapView.getContext());
            image.setImageBitmap(window.bitmap == null ? null : window.bitmap.bitmap);
            if (window.listener != null) {
                image.setOnClickListener(v -> window.listener.onInfoWindowClick());
            }
            view = image;
        }
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.topMargin = window.yOffset;
        mapView.addView(view, lp);
        infoWindowView = view;
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    /** Hands a picture of the whole map view to the callback, on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        mapView.post(() -> callback.onSnapshotReady(drawMapView(null)));
    }

    /** Hands a picture of the given part of the map view to the callback, on the main thread. */
    public void snapshotScope(Rect region, SnapshotReadyCallback callback) {
        mapView.post(() -> callback.onSnapshotReady(drawMapView(region)));
    }

    private Bitmap drawMapView(Rect region) {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(whole));
        if (region == null) {
            return whole;
        }
        Rect clipped = new Rect(region);
        if (!clipped.intersect(0, 0, width, height)) {
            whole.recycle();
            return null;
        }
        Bitmap part = Bitmap.createBitmap(whole, clipped.left, clipped.top, clipped.width(), clipped.height());
        if (part != whole) {
            whole.recycle();
        }
        return part;
    }
}
