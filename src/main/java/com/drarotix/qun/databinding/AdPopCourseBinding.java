/*
 * Binds the ad_pop_course layout, whose RelativeLayout root contains an AsyncImageView, two
 * ImageViews, a LinearLayout and four TextViews, all required. bind searches for each by ID in a
 * fixed sequence, constructs the holder when all eight are present and otherwise throws a
 * NullPointerException carrying the missing view's resource name. Both inflate overloads create
 * the root and hand it to bind, so every path to an instance goes through the same checks.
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
import com.drarotix.qun.view.AsyncImageView;

public final class AdPopCourseBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot(), unlike the child views, which are public final
     * fields.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AsyncImageView aivCourse;

    /**
     * Bound from R.id.iv_close; like every field here it is assigned once in the constructor and
     * never reassigned.
     */
    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivFixCover;

    @NonNull
    public final LinearLayout llCourse;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    private AdPopCourseBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AsyncImageView aivCourse,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivFixCover,
            @NonNull LinearLayout llCourse,
            @NonNull TextView tvConfirm,
            @NonNull TextView tvDesc,
            @NonNull TextView tvName,
            @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.aivCourse = aivCourse;
        this.ivClose = ivClose;
        this.ivFixCover = ivFixCover;
        this.llCourse = llCourse;
        this.tvConfirm = tvConfirm;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdPopCourseBinding bind(@NonNull View view) {
        int id;
        // The block ends in a return, so the code after it runs only when some lookup broke out,
        // and id then identifies that lookup.
        missingId:
        {
            id = R.id.aiv_course;
            AsyncImageView aivCourse = ViewBindings.findChildViewById(view, id);
            if (aivCourse == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(view, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_fix_cover;
            ImageView ivFixCover = ViewBindings.findChildViewById(view, id);
            if (ivFixCover == null) {
                break missingId;
            }

            id = R.id.ll_course;
            LinearLayout llCourse = ViewBindings.findChildViewById(view, id);
            if (llCourse == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(view, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(view, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(view, id);
            if (tvPrice == null) {
                break missingId;
            }

            // All eight lookups must succeed before this line; a layout lacking only iv_fix_cover
            // stops at the third check and never gets here.
            return new AdPopCourseBinding((RelativeLayout) view, aivCourse, ivClose, ivFixCover,
                    llCourse, tvConfirm, tvDesc, tvName, tvPrice);
        }
        // The name is resolved through the view's own Resources, the context the layout was
        // inflated with.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdPopCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdPopCourseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached; attaching, when asked, happens next with addView, so
        // the method still returns a binding of the layout root.
        View root = inflater.inflate(R.layout.ad_pop_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
