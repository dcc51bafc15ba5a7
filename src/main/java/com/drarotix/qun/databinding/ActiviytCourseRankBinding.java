/*
 * Binds the activiyt_course_rank layout: a ConstraintLayout root holding a FrameLayout and an
 * AppTitleBar. bind requires both children, failing with a NullPointerException that names the
 * first one not found, and the inflate overloads feed a freshly inflated root into bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActiviytCourseRankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.fl; required, so a layout without it never yields a binding.
     */
    @NonNull
    public final FrameLayout fl;

    @NonNull
    public final AppTitleBar titleBar;

    private ActiviytCourseRankBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fl,
            @NonNull AppTitleBar titleBar) {
        this.rootView = rootView;
        this.fl = fl;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActiviytCourseRankBinding bind(@NonNull View view) {
        int id;
        // The labeled block ends in the success return; a break skips only that return and falls
        // through to the error built from the current id.
        missingId:
        {
            id = R.id.fl;
            FrameLayout fl = ViewBindings.findChildViewById(view, id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.titleBar;
            AppTitleBar titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) {
                break missingId;
            }

            // Requires the inflated root to be a ConstraintLayout; another root type throws
            // ClassCastException after both lookups succeed.
            return new ActiviytCourseRankBinding((ConstraintLayout) view, fl, titleBar);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActiviytCourseRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActiviytCourseRankBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activiyt_course_rank, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
