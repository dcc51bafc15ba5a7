/*
 * Gives typed access to the top_view_presenting layout through its ConstraintLayout root alone.
 * With no child fields, creating an instance only needs the root to be non-null and of that type.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class TopViewPresentingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private TopViewPresentingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so no layout parameters are derived and nothing is attached.
     */
    @NonNull
    public static TopViewPresentingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopViewPresentingBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, then attaches by hand only when asked. A null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.top_view_presenting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopViewPresentingBinding bind(@NonNull View rootView) {
        // Null is rejected before the cast, so the failure names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TopViewPresentingBinding((ConstraintLayout) rootView);
    }
}
