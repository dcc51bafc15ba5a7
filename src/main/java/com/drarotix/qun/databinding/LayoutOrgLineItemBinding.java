/*
 * Binds the org line item layout to public final fields. Its LinearLayout root holds an
 * AsyncImageView, a FrameLayout, an ImageView and two TextViews. Either inflate overload ends in
 * bind, which resolves the five children by id in declaration order and builds the binding only
 * when all are present. A missing child stops the search at that point and becomes a
 * NullPointerException carrying its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutOrgLineItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AsyncImageView aivOrg;

    @NonNull
    public final FrameLayout flOrg;

    @NonNull
    public final ImageView ivGold;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvName;

    private LayoutOrgLineItemBinding(@NonNull LinearLayout rootView,
            @NonNull AsyncImageView aivOrg, @NonNull FrameLayout flOrg, @NonNull ImageView ivGold,
            @NonNull TextView tvCount, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.aivOrg = aivOrg;
        this.flOrg = flOrg;
        this.ivGold = ivGold;
        this.tvCount = tvCount;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrgLineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the root gets LayoutParams from that parent but is
     * not yet added to it. With true, it is added here, which needs a non-null parent.
     */
    @NonNull
    public static LayoutOrgLineItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_org_line_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is expected to be this layout's inflated root: the five ids are searched below it,
     * and it is cast to LinearLayout.
     */
    @NonNull
    public static LayoutOrgLineItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Lookups run aiv_org, fl_org, iv_gold, tv_count, then tv_name. If iv_gold and tv_name are
        // both absent, only iv_gold is reported, because the block is left at its check.
        missingId: {
            id = R.id.aiv_org;
            AsyncImageView aivOrg = ViewBindings.findChildViewById(rootView, id);
            if (aivOrg == null) {
                break missingId;
            }

            id = R.id.fl_org;
            FrameLayout flOrg = ViewBindings.findChildViewById(rootView, id);
            if (flOrg == null) {
                break missingId;
            }

            id = R.id.iv_gold;
            ImageView ivGold = ViewBindings.findChildViewById(rootView, id);
            if (ivGold == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only after five non-null results. The cast requires a LinearLayout root.
            return new LayoutOrgLineItemBinding((LinearLayout) rootView, aivOrg, flOrg, ivGold,
                    tvCount, tvName);
        }
        // id is the value assigned just before the failed lookup. getResourceName expands it to a
        // full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
