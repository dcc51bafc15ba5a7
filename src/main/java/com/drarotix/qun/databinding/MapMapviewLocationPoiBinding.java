/*
 * Binds the map_mapview_location_poi layout to twelve public view fields. Its LinearLayout root
 * holds a title bar, zoom and locate buttons, a send view, a loading image, a POI ListView and a
 * Baidu MapView inside a container. Callers get an instance either from an inflate overload or
 * from bind on a root that is already inflated, and inflate always ends in bind. bind resolves
 * every id in a fixed order and builds the instance only when all twelve are found, so a returned
 * binding never holds a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.drarotix.qun.R;

/**
 * rootView is private and reached only through getRoot. Every field is final and set exactly once,
 * in the private constructor.
 */
public final class MapMapviewLocationPoiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button zoomInButton;

    @NonNull
    public final Button zoomOutButton;

    /**
     * Typed as TextView to match the cast in bind. A Button with this id still binds, since Button
     * extends TextView.
     */
    @NonNull
    public final TextView sendButton;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final ImageButton locateButton;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ListView poiList;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView titleText;

    /**
     * The constructor is private, so instances come only from bind, which passes it only views it
     * has actually found.
     */
    private MapMapviewLocationPoiBinding(@NonNull LinearLayout rootView, @NonNull Button zoomInButton,
            @NonNull Button zoomOutButton, @NonNull TextView sendButton, @NonNull FrameLayout mapContainer,
            @NonNull ImageButton locateButton, @NonNull ImageView loadingImage,
            @NonNull LinearLayout mainLayout, @NonNull LinearLayout contentLayout,
            @NonNull ListView poiList, @NonNull MapView mapView, @NonNull RelativeLayout titleLayout,
            @NonNull TextView titleText) {
		this.rootView = rootView;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.sendButton = sendButton;
        this.mapContainer = mapContainer;
        this.locateButton = locateButton;
        this.loadingImage = loadingImage;
        this.mainLayout = mainLayout;
        this.contentLayout = contentLayout;
        this.poiList = poiList;
        this.mapView = mapView;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
    }
    @Override
    @NonNull
    public View getRoot() { return this.rootView;}

    @NonNull
    public static MapMapviewLocationPoiBinding bind(@NonNull View view) {
        // Every required child must exist; otherwise the id of the first missing one is reported.
        int id;
        // Lookups run in the order written, and when several ids are absent only the first in this
        // order is reported. For example, if btMapZoomIn is present but both btMapZoomOut and
        // lvPoiList are missing, the break after zoomOutButton fires and id still equals
        // R.id.btMapZoomOut.
        important: {
            id = R.id.btMapZoomIn;
            // Each cast assumes the view with that id has that type. If the layout holds a
            // different type, this throws ClassCastException here instead of the missing-view
            // exception.
            Button zoomInButton = (Button) ViewBindings.findChildViewById(view, id);
            if (zoomInButton == null) {
                break important;
            }
            id = R.id.btMapZoomOut;
            Button zoomOutButton = (Button) ViewBindings.findChildViewById(view, id);
            if (zoomOutButton == null) {
                break important;
            }
            id = R.id.btn_send;
            TextView sendButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (sendButton == null) {
                break important;
            }
            id = R.id.fl_baidu_map_container;
            FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (mapContainer == null) {
                break important;
            }
            id = R.id.ibMLLocate;
            ImageButton locateButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (locateButton == null) {
                break important;
            }
            id = R.id.ivMLPLoading;
            ImageView loadingImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (loadingImage == null) {
                break important;
            }
            id = R.id.llMLMain;
            LinearLayout mainLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (mainLayout == null) {
                break important;
            }
            id = R.id.ll_main_content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break important;
            }
            id = R.id.lvPoiList;
            ListView poiList = (ListView) ViewBindings.findChildViewById(view, id);
            if (poiList == null) {
                break important;
            }
            // ibMLLocate and mMapView are the same ids that ActivityNaviDemoBinding uses. Each
            // lookup searches only under the view passed in, so the two bindings resolve the ids
            // independently.
            id = R.id.mMapView;
            MapView mapView = (MapView) ViewBindings.findChildViewById(view, id);
            if (mapView == null) {
                break important;
            }
            id = R.id.rl_home_title;
            RelativeLayout titleLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (titleLayout == null) {
                break important;
            }
            id = R.id.tv_home_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break important;
            }
            // view itself becomes rootView and must be a LinearLayout. It is cast, not searched
            // for by id, so its own id is never checked.
            return new MapMapviewLocationPoiBinding((LinearLayout) view, zoomInButton, zoomOutButton, sendButton, mapContainer, locateButton, loadingImage, mainLayout, contentLayout, poiList, mapView, titleLayout, titleText);
        }
		// This is reached only through a break. getResourceName turns the numeric id into its
		// resource name for the message, and the exception type is NullPointerException whichever
		// view was missing.
		String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static MapMapviewLocationPoiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapMapviewLocationPoiBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to resolve layout params during inflation. The view is added to
        // parent only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.map_mapview_location_poi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
