/*
 * Binds the course_add_subject layout: a LinearLayout root with a required button and image view
 * below it. inflate loads the layout, optionally adds it to the parent, then bind checks both
 * children in order, button first. If both are missing, the error names btn_add_course. The root
 * is kept twice, as the private root returned by getRoot and as the public rootContainer.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * {@link R.layout#course_add_subject}
 * 新建学期科目
 */
public final class CourseAddSubjectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addCourseButton;

    @NonNull
    public final ImageView addCourseIcon;

    @NonNull
    public final LinearLayout rootContainer;

    private CourseAddSubjectBinding(@NonNull LinearLayout rootView,
            @NonNull Button addCourseButton, @NonNull ImageView addCourseIcon,
            @NonNull LinearLayout rootContainer) {
        this.rootView = rootView;
        this.addCourseButton = addCourseButton;
        this.addCourseIcon = addCourseIcon;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseAddSubjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseAddSubjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_add_subject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseAddSubjectBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id before searching, so a break leaves id on the view that was
        // not found.
        int id;
        missingId: {
            id = R.id.btn_add_course;
            Button addCourseButton = ViewBindings.findChildViewById(rootView, id);
            if (addCourseButton == null) {
                break missingId;
            }

            id = R.id.iv_add_course;
            ImageView addCourseIcon = ViewBindings.findChildViewById(rootView, id);
            if (addCourseIcon == null) {
                break missingId;
            }

            // Not looked up: findChildViewById searches below the root, so the root itself is
            // reused by cast and this step cannot fail.
            LinearLayout rootContainer = (LinearLayout) rootView;

            return new CourseAddSubjectBinding((LinearLayout) rootView, addCourseButton,
                    addCourseIcon, rootContainer);
        }
        // Turns the failing numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
