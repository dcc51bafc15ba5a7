/*
 * Wraps the view tree of the activity_user_detail layout, whose root is a LinearLayout, and keeps
 * four of its descendant views in final fields. Both inflate methods end in bind, and bind can
 * also be given a root inflated elsewhere. bind looks up each required id under the root in a
 * fixed order. It builds the object only when all four are found, and otherwise throws a
 * NullPointerException that names the first id that came back null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityUserDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flMain;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView viewTitle;

    /**
     * Private, so bind is the only way to get an instance, and bind passes only references it has
     * already checked against null.
     */
    private ActivityUserDetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMain,
            @NonNull ImageView ivRight, @NonNull RelativeLayout rlTitle,
            @NonNull TextView viewTitle) {
        this.rootView = rootView;
        this.flMain = flMain;
        this.ivRight = ivRight;
        this.rlTitle = rlTitle;
        this.viewTitle = viewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always runs with attachToParent false and the root is added afterwards, so parent
     * only lends its layout parameters during inflation. Passing true with a null parent fails at
     * parent.addView.
     */
    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserDetailBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.fl_main;
            FrameLayout flMain = ViewBindings.findChildViewById(rootView, id);
            if (flMain == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.viewTitle;
            TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed. A root of another type throws
            // ClassCastException here instead of the missing-view error.
            return new ActivityUserDetailBinding((LinearLayout) rootView, flMain, ivRight, rlTitle, viewTitle);
        }
        // id still holds the lookup that returned null. If both iv_right and viewTitle are absent,
        // the message names iv_right, in the package:type/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
