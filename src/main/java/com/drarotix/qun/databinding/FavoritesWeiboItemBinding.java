/*
 * Wraps the favorites_weibo_item layout by holding only its LinearLayout root, with no child
 * references. Both inflate overloads hand the inflated root to bind, which checks it for null and
 * casts it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class FavoritesWeiboItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FavoritesWeiboItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritesWeiboItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritesWeiboItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind sees the LinearLayout itself; when attachToParent is true the
        // parent must not be null.
        View root = inflater.inflate(R.layout.favorites_weibo_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesWeiboItemBinding bind(@NonNull View rootView) {
        // No child lookups exist to catch a bad root, so null is rejected here explicitly.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FavoritesWeiboItemBinding((LinearLayout) rootView);
    }
}
