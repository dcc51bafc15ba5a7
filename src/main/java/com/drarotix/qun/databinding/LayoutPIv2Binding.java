/*
 * Carries the FrameLayout root of the p_iv_2 layout and nothing else. inflate and bind both end by
 * wrapping that single view, which getRoot returns.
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

public final class LayoutPIv2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LayoutPIv2Binding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPIv2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPIv2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for LayoutParams only; the explicit addView attaches the root
        // when asked, and that requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_p_iv_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPIv2Binding bind(@NonNull View rootView) {
        // Annotations do not stop a null at run time, so this explicit check fails fast with the
        // parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Binding reduces to a cast: a root that is not a FrameLayout throws ClassCastException.
        return new LayoutPIv2Binding((FrameLayout) rootView);
    }
}
