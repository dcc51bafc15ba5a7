/*
 * Binds the item_crm_detail_on_family_orange layout. It exposes the same six child ids and field
 * types as ItemCrmDetailOnFamilyBinding but is inflated from its own layout resource. inflate
 * builds the tree and calls bind, which resolves iv_comment_tip, rl_status, tv_course, tv_name,
 * tv_status and tv_time in order. bind returns a binding only when all six exist; otherwise it
 * throws with the first missing name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemCrmDetailOnFamilyOrangeBinding implements ViewBinding {
    /**
     * The root view stored at construction and returned unchanged by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Non-null for the life of the binding, because bind exits with an exception before
     * construction if any child is missing.
     */
    @NonNull
    public final ImageView ivCommentTip;

    @NonNull
    public final RelativeLayout rlStatus;

    @NonNull
    public final TextView tvCourse;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    private ItemCrmDetailOnFamilyOrangeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCommentTip,
            @NonNull RelativeLayout rlStatus, @NonNull TextView tvCourse, @NonNull TextView tvName,
            @NonNull TextView tvStatus, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivCommentTip = ivCommentTip;
        this.rlStatus = rlStatus;
        this.tvCourse = tvCourse;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCrmDetailOnFamilyOrangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCrmDetailOnFamilyOrangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent gives the root parent-derived layout params. attachToParent true needs a
        // non-null parent because addView is called on it.
        View root = inflater.inflate(R.layout.item_crm_detail_on_family_orange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCrmDetailOnFamilyOrangeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Example: if only iv_comment_tip is missing, id is still R.id.iv_comment_tip when the
        // first check fails, so no other lookup runs.
        missingId: {
            id = R.id.iv_comment_tip;
            ImageView ivCommentTip = ViewBindings.findChildViewById(rootView, id);
            if (ivCommentTip == null) {
                break missingId;
            }

            id = R.id.rl_status;
            RelativeLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
            if (rlStatus == null) {
                break missingId;
            }

            id = R.id.tv_course;
            TextView tvCourse = ViewBindings.findChildViewById(rootView, id);
            if (tvCourse == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout root is not a RelativeLayout.
            return new ItemCrmDetailOnFamilyOrangeBinding((RelativeLayout) rootView, ivCommentTip, rlStatus, tvCourse,
                    tvName, tvStatus, tvTime);
        }
        // Resolves the numeric id to its resource name so the exception text identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
