/*
 * Binds the person archives top layout, a ConstraintLayout root with two image views and four
 * TextViews, to public final fields. Each inflate overload inflates the layout and passes its root
 * to bind. bind resolves the six children by id in a fixed order and calls the private constructor
 * only after all are found. If a child is missing, bind throws a NullPointerException naming the
 * first missing one, so no half-filled binding can exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutPersonArchivesTopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivHat;

    /**
     * Typed as the app's AsyncImageView, so bind fails with ClassCastException at the assignment
     * if the view with id iv_icon is of another class.
     */
    @NonNull
    public final AsyncImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvPraiseCount;

    @NonNull
    public final TextView tvWeiboCount;

    private LayoutPersonArchivesTopBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivHat, @NonNull AsyncImageView ivIcon, @NonNull TextView tvName,
            @NonNull TextView tvNumber, @NonNull TextView tvPraiseCount,
            @NonNull TextView tvWeiboCount) {
        // The constructor only stores references; bind has already guaranteed each is non-null.
        this.rootView = rootView;
        this.ivHat = ivHat;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        this.tvPraiseCount = tvPraiseCount;
        this.tvWeiboCount = tvWeiboCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPersonArchivesTopBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes yield no LayoutParams until the caller
        // adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPersonArchivesTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater sees parent only to build LayoutParams; the explicit addView below is the
        // sole place the root gets attached.
        View root = inflater.inflate(R.layout.layout_person_archives_top, parent, false);
        // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches for the six ids below rootView; rootView itself is cast to ConstraintLayout only
     * once all are found.
     */
    @NonNull
    public static LayoutPersonArchivesTopBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // The lookup order iv_hat, iv_icon, tv_name, tv_number, tv_praise_count, tv_weibo_count
        // fixes which id is reported. With tv_name and tv_weibo_count both missing, the message
        // names tv_name.
        missingId: {
            id = R.id.iv_hat;
            ImageView ivHat = ViewBindings.findChildViewById(rootView, id);
            if (ivHat == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AsyncImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.tv_praise_count;
            TextView tvPraiseCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPraiseCount == null) {
                break missingId;
            }

            id = R.id.tv_weibo_count;
            TextView tvWeiboCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWeiboCount == null) {
                break missingId;
            }

            // Reached only with six non-null children; a non-ConstraintLayout root throws
            // ClassCastException here.
            return new LayoutPersonArchivesTopBinding((ConstraintLayout) rootView, ivHat, ivIcon,
                    tvName, tvNumber, tvPraiseCount, tvWeiboCount);
        }
        // id still holds the id of the failed lookup, which getResourceName turns into the name
        // shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
