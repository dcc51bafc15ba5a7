/*
 * Wraps the item_course_work layout, a FrameLayout root with four text views and one image view.
 * inflate produces the tree and delegates to bind, which resolves deadline_txt, desc_txt,
 * format_txt, name_txt and state_img in that order. The constructor runs only after all five are
 * found, and the first missing one ends the call with an exception naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemCourseWorkBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each view field is non-null after construction because bind bails out before the constructor
     * on any failed lookup.
     */
    @NonNull
    public final TextView deadlineTxt;

    @NonNull
    public final TextView descTxt;

    @NonNull
    public final TextView formatTxt;

    @NonNull
    public final TextView nameTxt;

    @NonNull
    public final ImageView stateImg;

    private ItemCourseWorkBinding(@NonNull FrameLayout rootView, @NonNull TextView deadlineTxt,
            @NonNull TextView descTxt, @NonNull TextView formatTxt, @NonNull TextView nameTxt,
            @NonNull ImageView stateImg) {
        this.rootView = rootView;
        this.deadlineTxt = deadlineTxt;
        this.descTxt = descTxt;
        this.formatTxt = formatTxt;
        this.nameTxt = nameTxt;
        this.stateImg = stateImg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCourseWorkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCourseWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so layout params are generated from it, while attachment stays
        // under the control of attachToParent. Passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_course_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCourseWorkBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Order matters only for the message: if both format_txt and state_img are absent, the
        // exception names format_txt because it is checked first.
        missingId: {
            id = R.id.deadline_txt;
            TextView deadlineTxt = ViewBindings.findChildViewById(rootView, id);
            if (deadlineTxt == null) {
                break missingId;
            }

            id = R.id.desc_txt;
            TextView descTxt = ViewBindings.findChildViewById(rootView, id);
            if (descTxt == null) {
                break missingId;
            }

            id = R.id.format_txt;
            TextView formatTxt = ViewBindings.findChildViewById(rootView, id);
            if (formatTxt == null) {
                break missingId;
            }

            id = R.id.name_txt;
            TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
            if (nameTxt == null) {
                break missingId;
            }

            id = R.id.state_img;
            ImageView stateImg = ViewBindings.findChildViewById(rootView, id);
            if (stateImg == null) {
                break missingId;
            }

            // Requires the layout root to be a FrameLayout, else ClassCastException.
            return new ItemCourseWorkBinding((FrameLayout) rootView, deadlineTxt, descTxt, formatTxt, nameTxt,
                    stateImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
