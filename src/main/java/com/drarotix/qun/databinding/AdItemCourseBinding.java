/*
 * Gives typed access to the seven required children of the ad_item_course layout under a
 * LinearLayout root: a cover image, a content container, four text views and a Space. bind
 * resolves them in field order and either returns a populated holder or throws naming the first
 * absent ID; inflate creates the layout and binds it in one call.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class AdItemCourseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AsyncImageView aivCover;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    /**
     * Space draws nothing, yet it is still required: removing v_space from the layout makes bind
     * throw.
     */
    @NonNull
    public final Space vSpace;

    private AdItemCourseBinding(
            @NonNull LinearLayout rootView,
            @NonNull AsyncImageView aivCover,
            @NonNull LinearLayout llContent,
            @NonNull TextView tvConfirm,
            @NonNull TextView tvDesc,
            @NonNull TextView tvName,
            @NonNull TextView tvPrice,
            @NonNull Space vSpace) {
        this.rootView = rootView;
        this.aivCover = aivCover;
        this.llContent = llContent;
        this.tvConfirm = tvConfirm;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.vSpace = vSpace;
    }

    /**
     * Returns the root cast in bind, which is the same view inflate produced.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdItemCourseBinding bind(@NonNull View view) {
        int id;
        // Seven lookups share one exit: with tv_name missing, id equals R.id.tv_name at the break,
        // tv_price and v_space are never searched, and the message names tv_name.
        missingId:
        {
            id = R.id.aiv_cover;
            AsyncImageView aivCover = ViewBindings.findChildViewById(view, id);
            if (aivCover == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(view, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(view, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(view, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(view, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.v_space;
            Space vSpace = ViewBindings.findChildViewById(view, id);
            if (vSpace == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order; four arguments are
            // TextViews, so swapping two would still compile but put views into the wrong fields.
            return new AdItemCourseBinding((LinearLayout) view, aivCover, llContent, tvConfirm,
                    tvDesc, tvName, tvPrice, vSpace);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdItemCourseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // False keeps the returned view as the layout root so bind searches its children; the
        // parent, when given, only supplies layout params here.
        View root = inflater.inflate(R.layout.ad_item_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
