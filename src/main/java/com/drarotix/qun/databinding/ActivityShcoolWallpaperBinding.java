/*
 * Binds the activity_shcool_wallpaper layout, whose only required child is a RecyclerView with id
 * recyclerView. inflate builds the tree and hands its root to bind, which checks that one child
 * and wraps it with the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityShcoolWallpaperBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only exposed here; the binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private ActivityShcoolWallpaperBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShcoolWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShcoolWallpaperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false at inflate time so root is the layout's own view; addView attaches it
        // afterwards only when requested.
        View root = inflater.inflate(R.layout.activity_shcool_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShcoolWallpaperBinding bind(@NonNull View rootView) {
        // With a single lookup there is no labeled block: the null check throws at once, naming id
        // through getResourceName.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's top element to be a LinearLayout, otherwise
        // ClassCastException.
        return new ActivityShcoolWallpaperBinding((LinearLayout) rootView, recyclerView);
    }
}
