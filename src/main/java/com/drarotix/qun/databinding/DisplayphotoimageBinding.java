/*
 * Binds the displayphotoimage layout, whose root is a RelativeLayout, to three ImageViews, a
 * TextView and a ViewPager2 held as final public fields. Callers get an instance from inflate,
 * which inflates and then binds, or by passing an existing root to bind. All five children must be
 * present: bind checks each in turn and throws on the first one missing, so the fields can be used
 * without null checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;

public final class DisplayphotoimageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivImgLarger;

    @NonNull
    public final ImageView ivImgSave;

    @NonNull
    public final TextView tvImagePage;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private so that every instance goes through bind and its null checks.
     */
    private DisplayphotoimageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
                                     @NonNull ImageView ivImgLarger, @NonNull ImageView ivImgSave,
                                     @NonNull TextView tvImagePage, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivImgLarger = ivImgLarger;
        this.ivImgSave = ivImgSave;
        this.tvImagePage = tvImagePage;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisplayphotoimageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisplayphotoimageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only to supply layout params. Attaching is done separately below, so
        // the view passed to bind is the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.displayphotoimage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisplayphotoimageBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_img_larger;
            ImageView ivImgLarger = ViewBindings.findChildViewById(rootView, id);
            if (ivImgLarger == null) {
                break missingId;
            }

            id = R.id.iv_img_save;
            ImageView ivImgSave = ViewBindings.findChildViewById(rootView, id);
            if (ivImgSave == null) {
                break missingId;
            }

            id = R.id.tv_image_page;
            TextView tvImagePage = ViewBindings.findChildViewById(rootView, id);
            if (tvImagePage == null) {
                break missingId;
            }

            // The ViewPager2 comes from the AndroidX viewpager2 library; the layout must declare
            // it under the id viewPager or bind throws here.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Only reached after every lookup succeeded; the cast assumes the given view is a
            // RelativeLayout and throws ClassCastException otherwise.
            return new DisplayphotoimageBinding((RelativeLayout) rootView, ivBack, ivImgLarger,
                    ivImgSave, tvImagePage, viewPager);
        }
        // Reached through any break above. id still holds the last id tried, for example
        // tv_image_page when that was the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
