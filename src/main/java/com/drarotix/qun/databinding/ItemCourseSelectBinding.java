/*
 * Holds typed references to the three children of the item_course_select layout under a
 * LinearLayout root. inflate builds the tree, optionally attaches it, then calls bind. bind
 * resolves left_txt, right_image and right_txt in order and throws if any is absent.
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

public final class ItemCourseSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public and final: callers can use the views but cannot swap them out of the binding.
     */
    @NonNull
    public final TextView leftTxt;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView rightTxt;

    private ItemCourseSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView leftTxt,
            @NonNull ImageView rightImage, @NonNull TextView rightTxt) {
        this.rootView = rootView;
        this.leftTxt = leftTxt;
        this.rightImage = rightImage;
        this.rightTxt = rightTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCourseSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Yields a detached root whose layout params do not come from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCourseSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false here keeps the inflater from attaching, so the flag check below is the only
        // place the root is added to parent.
        View root = inflater.inflate(R.layout.item_course_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCourseSelectBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Example: with left_txt and right_image found but right_txt missing, the block exits with
        // id equal to R.id.right_txt and no binding is built.
        missingId: {
            id = R.id.left_txt;
            TextView leftTxt = ViewBindings.findChildViewById(rootView, id);
            if (leftTxt == null) {
                break missingId;
            }

            id = R.id.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.right_txt;
            TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
            if (rightTxt == null) {
                break missingId;
            }

            return new ItemCourseSelectBinding((LinearLayout) rootView, leftTxt, rightImage, rightTxt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
