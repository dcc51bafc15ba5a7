/*
 * Holds typed references to the views of the activity_review layout: a LinearLayout root, a
 * sliding tab strip, an OK text and a ViewPager2. Both inflate overloads build the view tree and
 * hand its root to bind. bind looks up each required child by id and builds the binding only when
 * all three are found, and it can also wrap a tree inflated elsewhere.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.drarotix.qun.R;

public final class ActivityReviewBinding implements ViewBinding {
    /**
     * Root view passed to bind, kept so getRoot can return it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SlidingTabLayoutForViewPage2 tabLayout;

    @NonNull
    public final TextView okText;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityReviewBinding(@NonNull LinearLayout rootView,
                                  @NonNull SlidingTabLayoutForViewPage2 tabLayout,
                                  @NonNull TextView okText,
                                  @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.okText = okText;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityReviewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // When a child is missing, id still holds the id looked up last, so the code after the
        // block can name it; for example, if tl_1 is found but tv_ok is not, the message ends with
        // the resource name of tv_ok.
        missingId:
        {
            id = R.id.tl_1;
            SlidingTabLayoutForViewPage2 tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView okText = ViewBindings.findChildViewById(rootView, id);
            if (okText == null) {
                break missingId;
            }

            id = R.id.vp_fragment;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new ActivityReviewBinding((LinearLayout) rootView, tabLayout, okText, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout parameters are generated from the root's XML layout
        // attributes.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout's own root rather
        // than parent, which bind needs; parent is still passed so the root gets layout parameters
        // suited to it.
        View root = inflater.inflate(R.layout.activity_review, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
