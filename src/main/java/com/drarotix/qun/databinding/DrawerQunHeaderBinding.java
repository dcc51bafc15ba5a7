/*
 * Connects the drawer_qun_header layout to typed fields: a LinearLayout root holding an
 * AsyncImageView, an ImageView, two RelativeLayouts and two TextViews. inflate builds the view
 * tree and passes the root to bind, and bind can also take a root inflated elsewhere. bind looks
 * up each of the six children in declaration order and creates the binding only when none is
 * missing; otherwise it throws with the name of the first absent id. The view references are final
 * and are never re-read from the tree after binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class DrawerQunHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view under aiv_qun must be an AsyncImageView or a subclass; otherwise assigning the
     * lookup result in bind throws ClassCastException.
     */
    @NonNull
    public final AsyncImageView aivQun;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final RelativeLayout rlQun;

    @NonNull
    public final RelativeLayout rlSearch;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvRelation;

    private DrawerQunHeaderBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView aivQun,
                                   @NonNull ImageView ivRight, @NonNull RelativeLayout rlQun,
                                   @NonNull RelativeLayout rlSearch, @NonNull TextView tvName,
                                   @NonNull TextView tvRelation) {
        this.rootView = rootView;
        this.aivQun = aivQun;
        this.ivRight = ivRight;
        this.rlQun = rlQun;
        this.rlSearch = rlSearch;
        this.tvName = tvName;
        this.tvRelation = tvRelation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerQunHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerQunHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params during inflation; adding to
        // it happens next, and only when asked.
        View root = inflater.inflate(R.layout.drawer_qun_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerQunHeaderBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Across the six lookups, the break lands on the throw below as soon as one returns null.
        // For a layout that lacks rl_search, aiv_qun, iv_right and rl_qun are found and rl_search
        // is reported.
        missingId: {
            id = R.id.aiv_qun;
            AsyncImageView aivQun = ViewBindings.findChildViewById(rootView, id);
            if (aivQun == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.rl_qun;
            RelativeLayout rlQun = ViewBindings.findChildViewById(rootView, id);
            if (rlQun == null) {
                break missingId;
            }

            id = R.id.rl_search;
            RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlSearch == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_relation;
            TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
            if (tvRelation == null) {
                break missingId;
            }

            // Every argument is non-null here; the cast requires rootView to be a LinearLayout.
            return new DrawerQunHeaderBinding((LinearLayout) rootView, aivQun, ivRight, rlQun,
                    rlSearch, tvName, tvRelation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
