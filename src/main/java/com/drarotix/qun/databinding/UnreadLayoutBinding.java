/*
 * Binds the unread_layout children iv_dot and tv_count into a parent the caller supplies. Unlike
 * the other bindings here, inflate attaches straight into that parent and bind runs on the parent
 * itself. getRoot therefore returns the parent rather than a view created by the layout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class UnreadLayoutBinding implements ViewBinding {
    /**
     * Plain View type because the root is whatever view was passed to bind; no cast is applied to
     * it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivDot;

    @NonNull
    public final FontSizeTextView tvCount;

    private UnreadLayoutBinding(@NonNull View rootView, @NonNull ImageView ivDot,
                                @NonNull FontSizeTextView tvCount) {
        this.rootView = rootView;
        this.ivDot = ivDot;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required: the two-argument inflate attaches the layout's views to it, and the
     * lookups then search under parent. A null parent throws before anything is inflated.
     */
    @NonNull
    public static UnreadLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The return value is ignored; bind works from parent directly.
        inflater.inflate(R.layout.unread_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static UnreadLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.iv_dot;
            ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
            if (ivDot == null) {
                break missingId;
            }

            id = R.id.tv_count;
            FontSizeTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            // No cast is applied, so any View can be the root as long as both children are found
            // under it.
            return new UnreadLayoutBinding(rootView, ivDot, tvCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
