/*
 * Gives typed access to the four child views of the item_class_member_course_note_cell layout.
 * Both inflate overloads build the view tree and pass it to bind. bind resolves every child by id
 * and returns an instance only when all four are found; otherwise it throws with the missing id's
 * resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemClassMemberCourseNoteCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Non-null once constructed, since bind never calls the constructor unless every lookup
     * succeeded.
     */
    @NonNull
    public final FrameLayout flImg;

    @NonNull
    public final AsyncImageView ivIcon;

    @NonNull
    public final TextView tvBlank;

    @NonNull
    public final TextView tvName;

    private ItemClassMemberCourseNoteCellBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flImg,
            @NonNull AsyncImageView ivIcon, @NonNull TextView tvBlank, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.flImg = flImg;
        this.ivIcon = ivIcon;
        this.tvBlank = tvBlank;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClassMemberCourseNoteCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClassMemberCourseNoteCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false still lets the inflater derive layout
        // params from parent. Attaching is left to the flag below, which needs a non-null parent
        // when true.
        View root = inflater.inflate(R.layout.item_class_member_course_note_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClassMemberCourseNoteCellBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // For example, if tv_blank is absent, fl_img and iv_icon resolve, id is left at
        // R.id.tv_blank, and the exception below names that resource.
        missingId: {
            id = R.id.fl_img;
            FrameLayout flImg = ViewBindings.findChildViewById(rootView, id);
            if (flImg == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AsyncImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_blank;
            TextView tvBlank = ViewBindings.findChildViewById(rootView, id);
            if (tvBlank == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type fails
            // here with ClassCastException.
            return new ItemClassMemberCourseNoteCellBinding((FrameLayout) rootView, flImg, ivIcon, tvBlank, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
