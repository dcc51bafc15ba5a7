/*
 * Gives typed access to the activity_review_tab layout: a LinearLayout root, one LinearLayout,
 * three RelativeLayouts, two TextViews and a ViewPager2. Inflation and binding are split. Each
 * inflate builds the tree and passes its root to bind, which resolves the seven required children
 * by id in a fixed order. bind returns a binding only when none is missing, so every public field
 * is non-null afterward.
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
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;

public final class ActivityReviewTabBinding implements ViewBinding {
    /**
     * The tree's root, the same view that bind searched; getRoot returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.ll_title; the three RelativeLayout fields below come from rl_left, rl_right
     * and rl_top.
     */
    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final RelativeLayout leftLayout;

    @NonNull
    public final RelativeLayout rightLayout;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * leftText and rightText come from R.id.tv_left and R.id.tv_right.
     */
    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityReviewTabBinding(@NonNull LinearLayout rootView,
                                     @NonNull LinearLayout titleLayout, @NonNull RelativeLayout leftLayout,
                                     @NonNull RelativeLayout rightLayout,
                                     @NonNull RelativeLayout topLayout, @NonNull TextView leftText,
                                     @NonNull TextView rightText, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.topLayout = topLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityReviewTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // A failed lookup breaks out with id still set to the id just tried; for example, if
        // ll_title through rl_top resolve but tv_left does not, the exception names tv_left and
        // the later ids are never looked up.
        missingId:
        {
            id = R.id.ll_title;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.rl_left;
            RelativeLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.rl_right;
            RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.rl_top;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.vp_fragment;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Each field is fixed at construction, so rebinding means calling bind again; the cast
            // fails with ClassCastException unless rootView is a LinearLayout.
            return new ActivityReviewTabBinding((LinearLayout) rootView, titleLayout, leftLayout,
                    rightLayout, topLayout, leftText, rightText, viewPager);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityReviewTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout parameters from its
        // XML attributes.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReviewTabBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here so inflate returns the layout root itself; attaching
        // is done by hand below when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_review_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
