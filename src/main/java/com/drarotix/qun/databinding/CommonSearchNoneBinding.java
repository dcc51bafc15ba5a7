/*
 * Wraps the common_search_none layout, a lone TextView that is both the root and the textView
 * field. Either inflate overload loads the layout, optionally adds it to the parent, and passes
 * the root to bind. bind only null-checks and casts the root, because there are no children to
 * look up.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * 搜索无内容
 */
public final class CommonSearchNoneBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private CommonSearchNoneBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonSearchNoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonSearchNoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives layout params that match the
        // parent. The addView below runs only for attachToParent true and then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.common_search_none, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonSearchNoneBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is done, because the TextView is the root. The cast fails if the layout
        // root is not a TextView.
        TextView textView = (TextView) rootView;

        return new CommonSearchNoneBinding((TextView) rootView, textView);
    }
}
