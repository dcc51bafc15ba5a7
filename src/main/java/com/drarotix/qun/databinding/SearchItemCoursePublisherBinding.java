/*
 * Binds the search_item_course_publisher layout, a LinearLayout root with six children, an
 * AsyncImageView, a FrameLayout, two ImageViews and two TextViews, to public fields. bind looks
 * them up by id in field order, and the first one not found jumps past the return to an exception
 * naming that id's resource. Only a full set of lookups reaches the cast and the private
 * constructor. Both inflate overloads end in bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class SearchItemCoursePublisherBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout before storing it here.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AsyncImageView orgImage;

    @NonNull
    public final FrameLayout orgFrame;

    @NonNull
    public final ImageView goldIcon;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView nameText;

    /**
     * Private so that every instance comes from bind after all six lookups succeeded.
     */
    private SearchItemCoursePublisherBinding(@NonNull LinearLayout rootView,
            @NonNull AsyncImageView orgImage, @NonNull FrameLayout orgFrame,
            @NonNull ImageView goldIcon, @NonNull ImageView rightImage,
            @NonNull TextView countText, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.orgImage = orgImage;
        this.orgFrame = orgFrame;
        this.goldIcon = goldIcon;
        this.rightImage = rightImage;
        this.countText = countText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemCoursePublisherBinding bind(@NonNull View rootView) {
        // Survives the break out of the labeled block, so the throw below can report the id that
        // failed.
        int id;
        missingId: {
            // If both aiv_org and tv_name are missing, only aiv_org is reported, since the first
            // null ends the lookups.
            id = R.id.aiv_org;
            AsyncImageView orgImage = ViewBindings.findChildViewById(rootView, id);
            if (orgImage == null) {
                break missingId;
            }

            id = R.id.fl_org;
            FrameLayout orgFrame = ViewBindings.findChildViewById(rootView, id);
            if (orgFrame == null) {
                break missingId;
            }

            // A child under this id that is not an ImageView fails the inferred cast with a
            // ClassCastException rather than the missing-view exception.
            id = R.id.iv_gold;
            ImageView goldIcon = ViewBindings.findChildViewById(rootView, id);
            if (goldIcon == null) {
                break missingId;
            }

            id = R.id.iv_right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new SearchItemCoursePublisherBinding((LinearLayout) rootView, orgImage, orgFrame,
                    goldIcon, rightImage, countText, nameText);
        }
        // Reached when a required child view is missing; id holds the one that failed.
        String resourceName = rootView.getResources().getResourceName(id);
        // getResourceName gives the full name, such as com.drarotix.qun:id/tv_count, for the id
        // stored at the break.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SearchItemCoursePublisherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemCoursePublisherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attaching is left to the next step so the
        // inflater returns the inflated root itself.
        View root = inflater.inflate(R.layout.search_item_course_publisher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
