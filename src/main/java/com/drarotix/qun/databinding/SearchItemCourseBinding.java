/*
 * Binds the search_item_course layout, a LinearLayout root holding fourteen child views, among
 * them an AsyncImageView, frames, layouts and price and text views, to public fields. bind looks
 * up each child by id in field order; the first missing one breaks out of the labeled block and
 * ends in an exception naming its resource. When every lookup succeeds the root is cast and passed
 * with the children to the private constructor, so no field of a returned binding is null. inflate
 * builds the view from the layout, attaches it only on request, and always goes through bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class SearchItemCourseBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as LinearLayout to match the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * AsyncImageView is an app class; the binding only holds the reference and does not configure
     * it.
     */
    @NonNull
    public final AsyncImageView courseImage;

    @NonNull
    public final FrameLayout courseFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final ImageView vipCourseIcon;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout priceLayout;

    /**
     * Found by id like the rest; the binding does not add or remove any views inside it.
     */
    @NonNull
    public final LinearLayout tagLayout;

    @NonNull
    public final RelativeLayout courseLayout;

    /**
     * The six TextView fields are the last to be looked up, so a missing one is reported only
     * after all layout and image lookups have passed.
     */
    @NonNull
    public final TextView categoryText;

    @NonNull
    public final TextView courseHourCount;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView oldPrice;

    @NonNull
    public final TextView realPrice;

    @NonNull
    public final TextView timeText;

    /**
     * Private so that only bind, after checking every child, can create an instance; it copies
     * references and does no lookups.
     */
    private SearchItemCourseBinding(@NonNull LinearLayout rootView,
            @NonNull AsyncImageView courseImage, @NonNull FrameLayout courseFrame,
            @NonNull FrameLayout rightFrame, @NonNull ImageView vipCourseIcon,
            @NonNull LinearLayout leftLayout, @NonNull LinearLayout priceLayout,
            @NonNull LinearLayout tagLayout, @NonNull RelativeLayout courseLayout,
            @NonNull TextView categoryText, @NonNull TextView courseHourCount,
            @NonNull TextView descriptionText, @NonNull TextView oldPrice,
            @NonNull TextView realPrice, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.courseImage = courseImage;
        this.courseFrame = courseFrame;
        this.rightFrame = rightFrame;
        this.vipCourseIcon = vipCourseIcon;
        this.leftLayout = leftLayout;
        this.priceLayout = priceLayout;
        this.tagLayout = tagLayout;
        this.courseLayout = courseLayout;
        this.categoryText = categoryText;
        this.courseHourCount = courseHourCount;
        this.descriptionText = descriptionText;
        this.oldPrice = oldPrice;
        this.realPrice = realPrice;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemCourseBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that the throw below knows which id was being looked
        // up when the break happened.
        int id;
        missingId: {
            // The first lookup; if aiv_course and tv_time are both missing, the message names
            // aiv_course because the search stops at the first null.
            id = R.id.aiv_course;
            // The inferred cast to AsyncImageView means a view of another class under this id
            // throws a ClassCastException here instead of breaking out.
            AsyncImageView courseImage = ViewBindings.findChildViewById(rootView, id);
            if (courseImage == null) {
                break missingId;
            }

            id = R.id.fl_course;
            FrameLayout courseFrame = ViewBindings.findChildViewById(rootView, id);
            if (courseFrame == null) {
                break missingId;
            }

            id = R.id.fl_right;
            FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
            if (rightFrame == null) {
                break missingId;
            }

            id = R.id.iv_vip_course;
            ImageView vipCourseIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipCourseIcon == null) {
                break missingId;
            }

            id = R.id.ll_left;
            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.ll_price;
            LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.ll_tag;
            LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            // Typed as RelativeLayout, unlike the LinearLayout children above, so the layout must
            // use that class or a subclass under rl_course.
            id = R.id.rl_course;
            RelativeLayout courseLayout = ViewBindings.findChildViewById(rootView, id);
            if (courseLayout == null) {
                break missingId;
            }

            id = R.id.tv_category;
            TextView categoryText = ViewBindings.findChildViewById(rootView, id);
            if (categoryText == null) {
                break missingId;
            }

            id = R.id.tv_course_hour_count;
            TextView courseHourCount = ViewBindings.findChildViewById(rootView, id);
            if (courseHourCount == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tv_old_price;
            TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
            if (oldPrice == null) {
                break missingId;
            }

            id = R.id.tv_real_price;
            TextView realPrice = ViewBindings.findChildViewById(rootView, id);
            if (realPrice == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a LinearLayout; anything else
            // throws a ClassCastException at this point.
            return new SearchItemCourseBinding((LinearLayout) rootView, courseImage, courseFrame,
                    rightFrame, vipCourseIcon, leftLayout, priceLayout, tagLayout, courseLayout,
                    categoryText, courseHourCount, descriptionText, oldPrice, realPrice, timeText);
        }
        // Reached when a required child view is missing; id holds the one that failed.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message carries the full package:type/entry name, for example
        // com.drarotix.qun:id/tv_time.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SearchItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params come from a parent and the view is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root layout params built from the parent while
        // keeping the returned view the inflated root that bind needs.
        View root = inflater.inflate(R.layout.search_item_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
