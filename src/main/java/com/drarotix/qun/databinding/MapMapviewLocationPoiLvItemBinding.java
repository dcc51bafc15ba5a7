/*
 * Binds one row of the POI list, the map_mapview_location_poi_lv_item layout, exposing its
 * selection image and its name and address text views. The root RelativeLayout serves as both
 * rootView and itemLayout, so the row has no separate container child to find. bind checks the
 * three children in order, and if one is missing it throws, naming the first id not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MapMapviewLocationPoiLvItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView selectedImage;

    @NonNull
    public final RelativeLayout itemLayout;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView nameText;

    private MapMapviewLocationPoiLvItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView selectedImage, @NonNull RelativeLayout itemLayout,
            @NonNull TextView addressText, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.selectedImage = selectedImage;
        this.itemLayout = itemLayout;
        this.addressText = addressText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MapMapviewLocationPoiLvItemBinding bind(@NonNull View view) {
        // Every required child must exist; otherwise the id of the first missing one is reported.
        int id;
        important: {
            id = R.id.ivMLISelected;
            ImageView selectedImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (selectedImage == null) {
                break important;
            }
            // The row's root is itself the item layout, so it is cast rather than searched for.
            // The cast comes after the image lookup, so a root of another type with a missing
            // image still reports the missing id rather than throwing ClassCastException.
            RelativeLayout itemLayout = (RelativeLayout) view;
            id = R.id.tvMLIPoiAddress;
            TextView addressText = (TextView) ViewBindings.findChildViewById(view, id);
            if (addressText == null) {
                break important;
            }
            id = R.id.tvMLIPoiName;
            TextView nameText = (TextView) ViewBindings.findChildViewById(view, id);
            if (nameText == null) {
                break important;
            }
            // itemLayout is passed twice, so rootView and itemLayout are the same object, and
            // getRoot returns exactly the view held in itemLayout.
            return new MapMapviewLocationPoiLvItemBinding(itemLayout, selectedImage, itemLayout, addressText, nameText);
        }
		String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static MapMapviewLocationPoiLvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapMapviewLocationPoiLvItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the row layout params from parent.
        // addView runs only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.map_mapview_location_poi_lv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
