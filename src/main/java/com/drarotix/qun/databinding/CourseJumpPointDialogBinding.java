/*
 * Binds the course_jump_point_dialog layout: a LinearLayout root with a FrameLayout and a plain
 * View beneath it. inflate loads the tree, and bind finds both children by ID, first root_view
 * then top_space, returning the binding only when both exist. topSpace is typed only as View, so
 * any view class works for that ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CourseJumpPointDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final View topSpace;

    private CourseJumpPointDialogBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout rootFrame, @NonNull View topSpace) {
        this.rootView = rootView;
        this.rootFrame = rootFrame;
        this.topSpace = topSpace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseJumpPointDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseJumpPointDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_jump_point_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseJumpPointDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Although named root_view, this ID is looked up among the root's descendants. It
            // therefore belongs to a child FrameLayout, not to the LinearLayout root returned by
            // getRoot.
            id = R.id.root_view;
            FrameLayout rootFrame = ViewBindings.findChildViewById(rootView, id);
            if (rootFrame == null) {
                break missingId;
            }

            id = R.id.top_space;
            View topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            return new CourseJumpPointDialogBinding((LinearLayout) rootView, rootFrame, topSpace);
        }
        // Maps the ID left in id to its resource name, so the exception says which of the two
        // views is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
