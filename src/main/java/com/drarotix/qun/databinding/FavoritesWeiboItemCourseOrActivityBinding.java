/*
 * Inflates or wraps the favorites_weibo_item_course_or_activity layout and holds its
 * RelativeLayout root plus six child views: an AsyncImageView, a LinearLayout and four TextViews.
 * Callers get an instance from either inflate overload or from bind on an existing view, and every
 * path runs through bind. bind resolves all six ids in field order and builds the binding only
 * when none is missing. Its fields and ids match FavoritesWeiboItemLiveBinding, but each class
 * binds its own layout resource, so the two change separately if a layout gains or loses a view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class FavoritesWeiboItemCourseOrActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AsyncImageView ivLogo;

    @NonNull
    public final LinearLayout llRight;

    @NonNull
    public final TextView tvClassName;

    @NonNull
    public final TextView tvClassTeacher;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvType;

    private FavoritesWeiboItemCourseOrActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull AsyncImageView ivLogo, @NonNull LinearLayout llRight,
            @NonNull TextView tvClassName, @NonNull TextView tvClassTeacher,
            @NonNull TextView tvTitle, @NonNull TextView tvType) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.llRight = llRight;
        this.tvClassName = tvClassName;
        this.tvClassTeacher = tvClassTeacher;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritesWeiboItemCourseOrActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritesWeiboItemCourseOrActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag makes inflate return the RelativeLayout root for bind. The manual addView
        // is the only attaching step, so a null parent must not be combined with attachToParent
        // true.
        View root = inflater.inflate(R.layout.favorites_weibo_item_course_or_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesWeiboItemCourseOrActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Six lookups share one exit: the first null jumps to the throw with id still naming that
        // view. For example, a missing tv_class_teacher after three successful finds reports
        // tv_class_teacher and leaves tv_title and tv_type unchecked.
        missingId: {
            id = R.id.iv_logo;
            AsyncImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.ll_right;
            LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
            if (llRight == null) {
                break missingId;
            }

            id = R.id.tv_class_name;
            TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
            if (tvClassName == null) {
                break missingId;
            }

            id = R.id.tv_class_teacher;
            TextView tvClassTeacher = ViewBindings.findChildViewById(rootView, id);
            if (tvClassTeacher == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_type;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            // Constructor argument order must follow the field list, since four are TextViews and
            // swapping two would compile but bind the wrong views.
            return new FavoritesWeiboItemCourseOrActivityBinding((RelativeLayout) rootView, ivLogo,
                    llRight, tvClassName, tvClassTeacher, tvTitle, tvType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
