/*
 * Binds the activity_search_host layout, whose root is a LinearLayout, to an object holding final
 * references to that root and seven views under it. inflate(inflater) forwards to the
 * three-argument inflate with no parent. That overload inflates, attaches only on request and
 * hands the root to bind. bind checks each required id in order and reuses the root itself for
 * rootLayout. It then either builds the instance through the private constructor or throws with
 * the resource name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.SearchBarWithBack;

public final class ActivitySearchHostBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flFragment;

    /**
     * Same object as rootView: bind assigns it from a cast of the root, not from a child lookup.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final SearchBarWithBack searchBar;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    private ActivitySearchHostBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flFragment,
            @NonNull LinearLayout rootLayout, @NonNull LinearLayout llSearch, @NonNull RelativeLayout rlTitle,
            @NonNull SearchBarWithBack searchBar, @NonNull TextView tvLeft, @NonNull TextView tvRight,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.flFragment = flFragment;
        this.rootLayout = rootLayout;
        this.llSearch = llSearch;
        this.rlTitle = rlTitle;
        this.searchBar = searchBar;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching yields the layout's own root carrying the
        // parent's layout parameters; the addView below attaches it only on request and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_search_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchHostBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.fl_fragment;
            FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
            if (flFragment == null) {
                break missingId;
            }

            // findChildViewById searches only beneath the given view, so the root itself cannot be
            // found that way and is cast instead; a root that is not a LinearLayout fails here
            // with a ClassCastException, after fl_fragment has already been checked.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.search_bar;
            SearchBarWithBack searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reaching this return means all seven lookups were non-null, which is what lets every
            // field be declared @NonNull.
            return new ActivitySearchHostBinding((LinearLayout) rootView, flFragment, rootLayout, llSearch, rlTitle,
                    searchBar, tvLeft, tvRight, tvTitle);
        }
        // id still holds the value set just before the failed lookup; e.g. if search_bar is absent
        // the message ends in :id/search_bar, and tv_left onward are never examined.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
