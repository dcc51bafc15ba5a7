/*
 * Binds the course_item_subject layout, a RelativeLayout root with a single required TextView,
 * subjectText. inflate produces the view tree and bind looks up the text view below the root. The
 * binding is built only if the text view is found; otherwise bind throws a NullPointerException
 * that names tv_subject.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * {@link R.layout#course_item_subject}
 * 科目设置
 */
public final class CourseItemSubjectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView subjectText;

    private CourseItemSubjectBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView subjectText) {
        this.rootView = rootView;
        this.subjectText = subjectText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseItemSubjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only shapes the layout params here. Adding the view to the
        // parent is a separate, optional step that requires a non-null parent.
        View root = inflater.inflate(R.layout.course_item_subject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseItemSubjectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_subject;
            TextView subjectText = ViewBindings.findChildViewById(rootView, id);
            if (subjectText == null) {
                break missingId;
            }

            // The root must remain a RelativeLayout in the layout file, or this cast throws
            // ClassCastException.
            return new CourseItemSubjectBinding((RelativeLayout) rootView, subjectText);
        }
        // id can only be tv_subject here, since it is the one lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
