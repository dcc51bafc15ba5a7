/*
 * Wraps the inflated activity_navi_demo layout, a FrameLayout root holding a locate ImageButton
 * and a Baidu MapView, and exposes those two children as fields. Both inflate overloads end in
 * bind, which looks each child up by id under the given root and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.drarotix.qun.R;

public final class ActivityNaviDemoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton locateButton;

    @NonNull
    public final MapView mapView;

    private ActivityNaviDemoBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton locateButton,
            @NonNull MapView mapView) {
        this.rootView = rootView;
        this.locateButton = locateButton;
        this.mapView = mapView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityNaviDemoBinding bind(@NonNull View view) {
        // Every required child must exist; otherwise the id of the first missing one is reported.
        int id;
        // The labeled block lets any failed lookup jump straight to the throw below while id still
        // holds the id being searched for. Reaching the return means both children were found.
        important: {
            id = R.id.ibMLLocate;
            ImageButton locateButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (locateButton == null) {
                break important;
            }
            id = R.id.mMapView;
            MapView mapView = (MapView) ViewBindings.findChildViewById(view, id);
            if (mapView == null) {
                break important;
            }
            // The root itself is cast to FrameLayout rather than looked up, so a root of another
            // type throws ClassCastException even when both children are present.
            return new ActivityNaviDemoBinding((FrameLayout) view, locateButton, mapView);
        }
		String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityNaviDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNaviDemoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the layout's params be resolved against
        // parent without adding the view. The explicit addView then attaches it only on request,
        // so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_navi_demo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
