/*
 * Inflates or wraps the top_view_pindan layout and keeps typed references to its ConstraintLayout
 * root, a Button and an AppCompatTextView. Both inflate overloads end in bind. bind checks each
 * required child in turn and only then calls the private constructor, so every instance has all of
 * its fields set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TopViewPindanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Child with id bt_course_share; it is non-null in any instance because bind returns only
     * after finding it.
     */
    @NonNull
    public final Button btCourseShare;

    @NonNull
    public final AppCompatTextView tvGroup;

    private TopViewPindanBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCourseShare,
                                 @NonNull AppCompatTextView tvGroup) {
        this.rootView = rootView;
        this.btCourseShare = btCourseShare;
        this.tvGroup = tvGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopViewPindanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with parent but not attached, so parent can supply layout parameters.
     * The view is added afterwards only when attachToParent is true, which therefore needs a
     * non-null parent.
     */
    @NonNull
    public static TopViewPindanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.top_view_pindan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopViewPindanBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // id is reassigned before each lookup, so on a break it holds the one that failed: if
        // bt_course_share is found but tv_group is not, the message names tv_group.
        missingId: {
            id = R.id.bt_course_share;
            Button btCourseShare = ViewBindings.findChildViewById(rootView, id);
            if (btCourseShare == null) {
                break missingId;
            }

            id = R.id.tv_group;
            AppCompatTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvGroup == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // here with ClassCastException.
            return new TopViewPindanBinding((ConstraintLayout) rootView, btCourseShare, tvGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
