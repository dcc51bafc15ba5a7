/*
 * Binds a layout made of a single AsyncImageView, which serves as the root. That view is the only
 * one the binding exposes, typed as AsyncImageView through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutPicTopItemBinding implements ViewBinding {
    @NonNull
    private final AsyncImageView rootView;

    private LayoutPicTopItemBinding(@NonNull AsyncImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AsyncImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPicTopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPicTopItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for LayoutParams; adding the view below needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_pic_top_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPicTopItemBinding bind(@NonNull View rootView) {
        // @NonNull does not reject a null at run time, so this check does, naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There are no children to find; a root of any class other than AsyncImageView throws
        // ClassCastException at this cast.
        return new LayoutPicTopItemBinding((AsyncImageView) rootView);
    }
}
