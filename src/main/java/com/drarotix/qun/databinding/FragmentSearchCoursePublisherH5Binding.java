/*
 * Gives typed access to the fragment_search_course_publisher_h5 layout: a FrameLayout root, a
 * no-network TextView and an XnwWebView. These are the same view types as in
 * FragmentSearchCourseH5Binding, but they come from a separate layout resource. bind requires both
 * children and fails on the first one absent.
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

public final class FragmentSearchCoursePublisherH5Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView tvNoNetwork;

    @NonNull
    public final XnwWebView webView;

    /**
     * Only bind calls this, after confirming each view exists, which keeps the NonNull fields
     * true.
     */
    private FragmentSearchCoursePublisherH5Binding(@NonNull FrameLayout rootView,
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
    public static FragmentSearchCoursePublisherH5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchCoursePublisherH5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the returned view the layout root,
        // which bind casts; a true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_search_course_publisher_h5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchCoursePublisherH5Binding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // Taken from the root itself rather than by ID, so frameLayout and getRoot are one
            // object; the cast throws ClassCastException if the layout root is not a FrameLayout.
            FrameLayout frameLayout = (FrameLayout) rootView;

            id = R.id.tv_no_network;
            TextView tvNoNetwork = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNetwork == null) {
                break missingId;
            }

            // Checked after tv_no_network, so this lookup runs only when that view was found.
            id = R.id.web_view;
            XnwWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new FragmentSearchCoursePublisherH5Binding((FrameLayout) rootView, frameLayout,
                    tvNoNetwork, webView);
        }
        // id holds the ID of the one lookup that returned null; getResourceName turns it into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
