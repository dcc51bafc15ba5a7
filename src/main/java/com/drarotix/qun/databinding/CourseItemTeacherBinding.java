/*
 * Binds the course_item_teacher layout: a LinearLayout root holding an image view, an
 * AsyncImageView and a text view, each required. inflate loads the tree, and bind looks the three
 * up in a fixed order (iv_right_box, iv_user_icon, tv_subject), stopping at the first missing one.
 * On success the binding exposes them as public fields and getRoot returns the LinearLayout. On
 * failure a NullPointerException names the ID that was not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class CourseItemTeacherBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView rightBoxIcon;

    @NonNull
    public final AsyncImageView userIcon;

    @NonNull
    public final TextView subjectText;

    private CourseItemTeacherBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView rightBoxIcon, @NonNull AsyncImageView userIcon,
            @NonNull TextView subjectText) {
        this.rootView = rootView;
        this.rightBoxIcon = rightBoxIcon;
        this.userIcon = userIcon;
        this.subjectText = subjectText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseItemTeacherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseItemTeacherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_item_teacher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseItemTeacherBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code, with id still
        // holding that lookup's ID. For example, if only iv_user_icon is absent, the message names
        // iv_user_icon and tv_subject is never searched.
        missingId: {
            id = R.id.iv_right_box;
            ImageView rightBoxIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightBoxIcon == null) {
                break missingId;
            }

            id = R.id.iv_user_icon;
            // The view with this ID must be an AsyncImageView, or assigning the lookup result
            // throws ClassCastException.
            AsyncImageView userIcon = ViewBindings.findChildViewById(rootView, id);
            if (userIcon == null) {
                break missingId;
            }

            id = R.id.tv_subject;
            TextView subjectText = ViewBindings.findChildViewById(rootView, id);
            if (subjectText == null) {
                break missingId;
            }

            return new CourseItemTeacherBinding((LinearLayout) rootView, rightBoxIcon, userIcon,
                    subjectText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
