/*
 * Exposes the four child views of the item_class_select layout as final fields on one object.
 * Inflation always runs through bind, which checks iv_selected, rl_name_id, tv_name and tv_unread
 * in that order and throws on the first one missing. A returned binding therefore never holds a
 * null child.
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

public final class ItemClassSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final RelativeLayout rlNameId;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvUnread;

    private ItemClassSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelected,
            @NonNull RelativeLayout rlNameId, @NonNull TextView tvName, @NonNull TextView tvUnread) {
        this.rootView = rootView;
        this.ivSelected = ivSelected;
        this.rlNameId = rlNameId;
        this.tvName = tvName;
        this.tvUnread = tvUnread;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClassSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClassSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true with a null parent would fail at addView, so callers that attach
        // must pass a parent.
        View root = inflater.inflate(R.layout.item_class_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClassSelectBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Trace: a layout with iv_selected and rl_name_id but no tv_name leaves id at
        // R.id.tv_name. Control then skips the remaining lookup and the constructor and reaches
        // the throw.
        missingId: {
            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.rl_name_id;
            RelativeLayout rlNameId = ViewBindings.findChildViewById(rootView, id);
            if (rlNameId == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_unread;
            TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
            if (tvUnread == null) {
                break missingId;
            }

            return new ItemClassSelectBinding((RelativeLayout) rootView, ivSelected, rlNameId, tvName, tvUnread);
        }
        // Converts the numeric id into its full resource name so the message says which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
