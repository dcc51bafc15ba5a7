/*
 * Binds the top_view_refunded layout and exposes its ConstraintLayout root, an ImageView and a
 * TextView. bind locates iv_right_icon and then time_left, and it builds the binding only when
 * both exist. The inflate overloads create the tree and hand it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TopViewRefundedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under id iv_right_icon; set only by bind after a successful lookup.
     */
    @NonNull
    public final ImageView ivRightIcon;

    /**
     * Found under id time_left; the field name follows that id.
     */
    @NonNull
    public final TextView timeLeft;

    private TopViewRefundedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRightIcon,
                                   @NonNull TextView timeLeft) {
        this.rootView = rootView;
        this.ivRightIcon = ivRightIcon;
        this.timeLeft = timeLeft;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopViewRefundedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopViewRefundedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // false keeps the inflater from attaching. parent still shapes the root's layout
        // parameters, and addView below attaches the view on request.
        View root = inflater.inflate(R.layout.top_view_refunded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopViewRefundedBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Lookup order decides which id is reported: if both children are absent, the break after
        // iv_right_icon fires first and the message names iv_right_icon, not time_left.
        missingId: {
            id = R.id.iv_right_icon;
            ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRightIcon == null) {
                break missingId;
            }

            id = R.id.time_left;
            TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
            if (timeLeft == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new TopViewRefundedBinding((ConstraintLayout) rootView, ivRightIcon, timeLeft);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
