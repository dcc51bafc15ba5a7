/*
 * Binds the qun_recommended_root layout, which has no required child views: bind only checks the
 * root for null and casts it to LinearLayout, and getRoot hands that root back.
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

import java.util.Objects;

public final class QunRecommendedRootBinding implements ViewBinding {

    private final LinearLayout rootView;

    private QunRecommendedRootBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static QunRecommendedRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunRecommendedRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Attaching is done by hand after a detached inflate, so a true attachToRoot with a null
        // viewGroup throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.qun_recommended_root, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunRecommendedRootBinding bind(@NonNull View rootView) {
        // A null argument fails here with a NullPointerException whose message is rootView, before
        // the cast is tried.
        Objects.requireNonNull(rootView, "rootView");
        // A root of any type other than LinearLayout throws ClassCastException here.
        return new QunRecommendedRootBinding((LinearLayout) rootView);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
