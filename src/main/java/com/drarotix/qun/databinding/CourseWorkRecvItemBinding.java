/*
 * Binds the course_work_recv_item layout, whose only bound view is its LinearLayout root. inflate
 * loads the layout and passes the root to bind, which checks it for null and casts it. No child
 * views are looked up, so binding fails only on a null root or a root that is not a LinearLayout.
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

public final class CourseWorkRecvItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CourseWorkRecvItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseWorkRecvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseWorkRecvItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because the view is added to it right after
        // inflation.
        View root = inflater.inflate(R.layout.course_work_recv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseWorkRecvItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CourseWorkRecvItemBinding((LinearLayout) rootView);
    }
}
