/*
 * Binds the course_add_notsure layout, a LinearLayout root holding one required button stored as
 * addTeacherButton. The inflate overloads load the layout and pass its root to bind. bind finds
 * the button under the root or throws a NullPointerException naming the missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CourseAddNotsureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addTeacherButton;

    private CourseAddNotsureBinding(@NonNull LinearLayout rootView,
            @NonNull Button addTeacherButton) {
        this.rootView = rootView;
        this.addTeacherButton = addTeacherButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseAddNotsureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseAddNotsureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives layout params that match that
        // parent. The view is added on the next step only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.course_add_notsure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseAddNotsureBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_add_teacher;
            Button addTeacherButton = ViewBindings.findChildViewById(rootView, id);
            if (addTeacherButton == null) {
                break missingId;
            }

            return new CourseAddNotsureBinding((LinearLayout) rootView, addTeacherButton);
        }
        // Reached only through the break, with id still set to btn_add_teacher, the sole lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
