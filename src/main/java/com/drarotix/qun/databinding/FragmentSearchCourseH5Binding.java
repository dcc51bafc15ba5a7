/*
 * Gives typed access to the fragment_search_course_h5 layout: a FrameLayout root, a no-network
 * TextView and an XnwWebView. inflate builds the layout and passes its root to bind, which
 * requires both children and throws naming the first one absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwWebView;

public final class FragmentSearchCourseH5Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView tvNoNetwork;

    @NonNull
    public final XnwWebView webView;

    private FragmentSearchCourseH5Binding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout frameLayout, @NonNull TextView tvNoNetwork,
            @NonNull XnwWebView webView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.tvNoNetwork = tvNoNetwork;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchCourseH5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchCourseH5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done below, so the value passed to
        // bind is the inflated root, not the parent.
        View root = inflater.inflate(R.layout.fragment_search_course_h5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchCourseH5Binding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // frameLayout is the root itself, not a child found by ID, so it and getRoot refer to
            // one FrameLayout; a differently typed root throws ClassCastException here before any
            // lookup.
            FrameLayout frameLayout = (FrameLayout) rootView;

            // tv_no_network is searched before web_view, so if both are absent the error names
            // tv_no_network.
            id = R.id.tv_no_network;
            TextView tvNoNetwork = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNetwork == null) {
                break missingId;
            }

            id = R.id.web_view;
            XnwWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new FragmentSearchCourseH5Binding((FrameLayout) rootView, frameLayout,
                    tvNoNetwork, webView);
        }
        // Only a failed lookup reaches here, with id still set to the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
