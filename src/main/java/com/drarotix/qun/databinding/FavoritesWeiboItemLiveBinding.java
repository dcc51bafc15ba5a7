/*
 * Inflates or wraps the favorites_weibo_item_live layout, holding its RelativeLayout root, an
 * AsyncImageView, a LinearLayout and four TextViews. Whether built through the inflate overloads
 * or through bind on a view inflated elsewhere, an instance only exists after bind has found every
 * child. Callers can therefore fill the text fields and load the image without null checks. The
 * ids it looks up are the same ones the course-or-activity binding uses, so both layouts share id
 * names while staying separate resources.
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

public final class FavoritesWeiboItemLiveBinding implements ViewBinding {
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

    private FavoritesWeiboItemLiveBinding(@NonNull RelativeLayout rootView,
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
    public static FavoritesWeiboItemLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritesWeiboItemLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but not attaching keeps the parent's layout params while
        // returning the root itself; addView then attaches it only when requested.
        View root = inflater.inflate(R.layout.favorites_weibo_item_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesWeiboItemLiveBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // If any of iv_logo, ll_right, tv_class_name, tv_class_teacher, tv_title or tv_type is
        // absent, the block is left early. id then holds that view's id, and getResourceName turns
        // it into the <package>:id/<name> text for the message.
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

            // Reached only after all six finds; the cast throws ClassCastException if bind was
            // given a root that is not a RelativeLayout.
            return new FavoritesWeiboItemLiveBinding((RelativeLayout) rootView, ivLogo, llRight,
                    tvClassName, tvClassTeacher, tvTitle, tvType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
