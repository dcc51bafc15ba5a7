/*
 * Wraps the item_class_member_course_note_line layout, whose root is the only view exposed, so
 * binding is just a null check and a cast. Both inflate overloads end in bind.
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

public final class ItemClassMemberCourseNoteLineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemClassMemberCourseNoteLineBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClassMemberCourseNoteLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClassMemberCourseNoteLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root joins parent only when
        // attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_class_member_course_note_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClassMemberCourseNoteLineBinding bind(@NonNull View rootView) {
        // Without this check a null would pass the cast unchanged and be stored as the root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        return new ItemClassMemberCourseNoteLineBinding((LinearLayout) rootView);
    }
}
