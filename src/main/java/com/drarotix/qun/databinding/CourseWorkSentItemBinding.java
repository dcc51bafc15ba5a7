/*
 * Binds the course_work_sent_item layout and exposes nothing but its LinearLayout root through
 * getRoot. inflate loads the view and optionally attaches it, then bind null-checks and casts the
 * root. Because no IDs are resolved, no missing-view error can arise here.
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

public final class CourseWorkSentItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CourseWorkSentItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseWorkSentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseWorkSentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; for attachToParent false the caller must add the
        // returned root itself.
        View root = inflater.inflate(R.layout.course_work_sent_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseWorkSentItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CourseWorkSentItemBinding((LinearLayout) rootView);
    }
}
