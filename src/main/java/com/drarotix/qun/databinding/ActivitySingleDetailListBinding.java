/*
 * Binds the activity_single_detail_list layout. inflate builds the view tree, and bind looks up a
 * FrameLayout, a RelativeLayout and a TextView by id, in that order, passing them with the
 * LinearLayout root to the private constructor. The first absent id stops bind with a
 * NullPointerException that names it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivitySingleDetailListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Exposed as a plain FrameLayout; the binding places nothing inside it.
     */
    @NonNull
    public final FrameLayout frameMain;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Private, so every instance passes through bind's null checks first.
     */
    private ActivitySingleDetailListBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout frameMain, @NonNull RelativeLayout rlTitle,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.frameMain = frameMain;
        this.rlTitle = rlTitle;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingleDetailListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleDetailListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so root is the inflated layout rather than parent; addView
        // attaches it afterwards only when attachToParent is true, and then parent must not be
        // null.
        View root = inflater.inflate(R.layout.activity_single_detail_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingleDetailListBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id so it can be reported.
        int id;
        // Example: if frame_main is found and rl_title is missing, the break leaves id =
        // R.id.rl_title, tv_submit is not searched, and the message names rl_title.
        missingId: {
            id = R.id.frame_main;
            FrameLayout frameMain = ViewBindings.findChildViewById(rootView, id);
            if (frameMain == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Reached only when all three views were found; the root cast throws
            // ClassCastException if the layout's top element is not a LinearLayout.
            return new ActivitySingleDetailListBinding((LinearLayout) rootView, frameMain, rlTitle, tvSubmit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
