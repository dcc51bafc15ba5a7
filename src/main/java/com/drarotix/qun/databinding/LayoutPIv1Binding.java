/*
 * Wraps a layout whose root is a FrameLayout with no bound children. The binding only carries that
 * root from inflation or bind to the caller through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LayoutPIv1Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LayoutPIv1Binding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPIv1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPIv1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends LayoutParams; adding to it happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_p_iv_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPIv1Binding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, so a null rootView is rejected here with an
        // exception naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No children are looked up. The only other check is the cast, which throws
        // ClassCastException for a non-FrameLayout root.
        return new LayoutPIv1Binding((FrameLayout) rootView);
    }
}
