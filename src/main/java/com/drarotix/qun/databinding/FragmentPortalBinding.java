/*
 * Binds the views of the fragment_portal layout to typed fields for the hosting code. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each required child by id
 * and builds the binding through the private constructor. The layoutMain field is the root itself
 * rather than a looked-up child. If a child is absent, bind throws a NullPointerException naming
 * the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * A view binding class for the layout {@code R.layout.fragment_portal}.
 */
public final class FragmentPortalBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it is the same object as layoutMain.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout frameH5;

    public final AsyncImageView ivPaper;

    public final FrameLayout layoutFunction;

    /**
     * Not looked up: bind assigns the root view itself here, so layoutMain == getRoot() always
     * holds.
     */
    public final ConstraintLayout layoutMain;

    public final NestedScrollView scrollView;

    public final LinearLayout topLayout;

    public final ImageView tvScan;

    public final TextView tvSearch;

    public final ImageView tvSet;

    /**
     * Only bind calls this constructor; rootView and layoutMain receive the same view.
     */
    private FragmentPortalBinding(ConstraintLayout rootView, FrameLayout frameH5,
            AsyncImageView ivPaper, FrameLayout layoutFunction, ConstraintLayout layoutMain,
            NestedScrollView scrollView, LinearLayout topLayout, ImageView tvScan, TextView tvSearch,
            ImageView tvSet) {
        this.rootView = rootView;
        this.frameH5 = frameH5;
        this.ivPaper = ivPaper;
        this.layoutFunction = layoutFunction;
        this.layoutMain = layoutMain;
        this.scrollView = scrollView;
        this.topLayout = topLayout;
        this.tvScan = tvScan;
        this.tvSearch = tvSearch;
        this.tvSet = tvSet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPortalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPortalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attachToRoot=false keeps the return value the
        // new root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_portal, parent, false);
        // The parent must be non-null when attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPortalBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Each failed lookup breaks out here with id still set to that lookup, so the throw below
        // reports the first missing view in this order.
        missingId: {
            id = R.id.frame_h5;
            FrameLayout frameH5 = ViewBindings.findChildViewById(rootView, id);
            if (frameH5 == null) {
                break missingId;
            }

            id = R.id.ivPaper;
            AsyncImageView ivPaper = ViewBindings.findChildViewById(rootView, id);
            if (ivPaper == null) {
                break missingId;
            }

            id = R.id.layout_function;
            FrameLayout layoutFunction = ViewBindings.findChildViewById(rootView, id);
            if (layoutFunction == null) {
                break missingId;
            }

            // findChildViewById searches only below the root and would not match the root's own
            // id, so the root is reused by casting. A non-ConstraintLayout root throws
            // ClassCastException here, before the later lookups run.
            ConstraintLayout layoutMain = (ConstraintLayout) rootView;

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_scan;
            ImageView tvScan = ViewBindings.findChildViewById(rootView, id);
            if (tvScan == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.tv_set;
            ImageView tvSet = ViewBindings.findChildViewById(rootView, id);
            if (tvSet == null) {
                break missingId;
            }

            // The same cast repeated for the root argument; both root and layoutMain refer to one
            // view.
            return new FragmentPortalBinding((ConstraintLayout) rootView, frameH5, ivPaper,
                    layoutFunction, layoutMain, scrollView, topLayout, tvScan, tvSearch, tvSet);
        }
        // getResourceName resolves the failed id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
