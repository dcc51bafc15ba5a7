/*
 * Binds the item_blank_with_right_arrow layout: a RelativeLayout root exposing a header
 * RelativeLayout and a content text view. bind looks up the header and then the content by id, and
 * throws a NullPointerException naming the first one missing. inflate builds the layout and routes
 * its root through bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemBlankWithRightArrowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlHeader;

    /**
     * Refers to the same object as rootView, exposed under its own field name.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvContent;

    private ItemBlankWithRightArrowBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlHeader,
                                           @NonNull RelativeLayout rootLayout, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.rlHeader = rlHeader;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
    }

    @NonNull
    public static ItemBlankWithRightArrowBinding bind(@NonNull View rootView) {
        int id;
        RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, R.id.rl_header);
        if (rlHeader == null) {
            id = R.id.rl_header;
        } else {
            // rootLayout is the root itself cast, not a child lookup, so it can never be reported
            // missing; the cast fails with ClassCastException if the root is not a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
            if (tvContent == null) {
                id = R.id.tv_content;
            } else {
                return new ItemBlankWithRightArrowBinding((RelativeLayout) rootView, rlHeader, rootLayout, tvContent);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlankWithRightArrowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlankWithRightArrowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done separately, so the view
        // passed to bind is always the inflated root.
        View root = inflater.inflate(R.layout.item_blank_with_right_arrow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
