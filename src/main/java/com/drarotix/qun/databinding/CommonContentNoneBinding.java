/*
 * Wraps the common_content_none layout, whose root is a single TextView, in a view binding.
 * inflate loads the layout and hands its root to bind, which casts it and stores that same view as
 * both the private root and the public textView. Callers use getRoot to place the view and
 * textView to set its text.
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
 * 通用无数据
 */
public final class CommonContentNoneBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private CommonContentNoneBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonContentNoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonContentNoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params suited to it.
        // Attaching is a separate step that runs only when asked, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.common_content_none, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonContentNoneBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root is the text view itself, so this cast throws ClassCastException if the
        // root becomes another view type.
        TextView textView = (TextView) rootView;


        return new CommonContentNoneBinding((TextView) rootView, textView);
    }
}
