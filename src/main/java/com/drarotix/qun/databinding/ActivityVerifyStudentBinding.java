/*
 * Binds the activity_verify_student layout, a RelativeLayout root with eight required descendants.
 * These are an XnwEditText, an ImageView, a LinearLayout, two RelativeLayouts and three text
 * views. Either inflate method inflates the layout and routes the root through bind. bind resolves
 * each id in field order and builds the binding only when all eight are present. Otherwise it
 * throws a NullPointerException naming the first id that came back null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityVerifyStudentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as the app's XnwEditText. The view with id et_name has to be that class or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final XnwEditText etName;

    @NonNull
    public final ImageView imageView;

    /**
     * llName is a LinearLayout and rlName a RelativeLayout. Both are looked up separately, so the
     * layout must declare both ids.
     */
    @NonNull
    public final LinearLayout llName;

    @NonNull
    public final RelativeLayout rlName;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances only come from bind, which supplies each view after a null check.
     */
    private ActivityVerifyStudentBinding(@NonNull RelativeLayout rootView,
            @NonNull XnwEditText etName, @NonNull ImageView imageView,
            @NonNull LinearLayout llName, @NonNull RelativeLayout rlName,
            @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft, @NonNull TextView tvRight,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etName = etName;
        this.imageView = imageView;
        this.llName = llName;
        this.rlName = rlName;
        this.rlTitle = rlTitle;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerifyStudentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. The root is then added by hand when
     * attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static ActivityVerifyStudentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_verify_student, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyStudentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // The block exits at the first null lookup. For example, if image_view is absent, ll_name
        // and the later ids are never searched.
        missingId: {
            id = R.id.et_name;
            XnwEditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            // This id is written image_view, in the layout's underscore style, while the field is
            // imageView.
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ll_name;
            LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
            if (llName == null) {
                break missingId;
            }

            id = R.id.rl_name;
            RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
            if (rlName == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after all eight lookups succeed. A root of
            // another type throws ClassCastException here.
            return new ActivityVerifyStudentBinding((RelativeLayout) rootView, etName, imageView,
                    llName, rlName, rlTitle, tvLeft, tvRight, tvTitle);
        }
        // id keeps the value of the failed lookup. With et_name present and image_view missing,
        // the message names image_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
