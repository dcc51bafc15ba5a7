/*
 * Inflates or wraps the emo_gridview_item layout and exposes its single AsyncImageView under a
 * RelativeLayout root. Both inflate overloads route through bind, which is also the entry point
 * for a view inflated elsewhere, so every instance passes the same presence check.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class EmoGridviewItemBinding implements ViewBinding {
    @NonNull
    public final AsyncImageView ivEmoItem;

    @NonNull
    private final RelativeLayout rootView;

    private EmoGridviewItemBinding(@NonNull RelativeLayout rootView,
            @NonNull AsyncImageView ivEmoItem) {
        this.rootView = rootView;
        this.ivEmoItem = ivEmoItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmoGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmoGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the item root even when a parent is given,
        // while still using that parent for layout params; attaching is done separately.
        View root = inflater.inflate(R.layout.emo_gridview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmoGridviewItemBinding bind(@NonNull View rootView) {
        // With only one required child no labeled block is needed: a missing iv_emo_item throws at
        // once with its resource name.
        int id = R.id.iv_emo_item;
        AsyncImageView ivEmoItem = ViewBindings.findChildViewById(rootView, id);
        if (ivEmoItem == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new EmoGridviewItemBinding((RelativeLayout) rootView, ivEmoItem);
    }
}
