/*
 * Gives typed access to the fragment_student_count_down layout: a ConstraintLayout root with seven
 * required children, among them TextViews, a FrameLayout, a LinearLayout, an AsyncImageView and a
 * LiveRiseBar. Either inflate overload builds the layout and passes its root to bind. bind
 * searches for the children one by one in a fixed order and throws at the first that is absent. A
 * successful bind stores all seven in final fields that callers read directly.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.live.widget.LiveRiseBar;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentStudentCountDownBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentTxt;

    @NonNull
    public final FrameLayout frameLeftTop;

    @NonNull
    public final AsyncImageView ivCover;

    @NonNull
    public final LinearLayout llClock;

    @NonNull
    public final LiveRiseBar riseBar;

    @NonNull
    public final TextView tvClock;

    @NonNull
    public final TextView tvTip;

    /**
     * All eight arguments are non-null by the time bind calls this, so the fields need no null
     * checks when read.
     */
    private FragmentStudentCountDownBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView contentTxt, @NonNull FrameLayout frameLeftTop,
            @NonNull AsyncImageView ivCover, @NonNull LinearLayout llClock,
            @NonNull LiveRiseBar riseBar, @NonNull TextView tvClock, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.contentTxt = contentTxt;
        this.frameLeftTop = frameLeftTop;
        this.ivCover = ivCover;
        this.llClock = llClock;
        this.riseBar = riseBar;
        this.tvClock = tvClock;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStudentCountDownBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to calling the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStudentCountDownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than a parent because attachToRoot is false; the parent,
        // when given, only shapes layout params.
        View root = inflater.inflate(R.layout.fragment_student_count_down, parent, false);
        // Attaching needs a non-null parent; with none, addView fails before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStudentCountDownBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // Seven lookups run in the order content_txt, frame_left_top, iv_cover, ll_clock,
        // rise_bar, tv_clock, tv_tip. For example, if iv_cover and tv_tip are both absent, id
        // stops at iv_cover and only that one is reported.
        missingId: {
            id = R.id.content_txt;
            TextView contentTxt = ViewBindings.findChildViewById(rootView, id);
            if (contentTxt == null) {
                break missingId;
            }

            id = R.id.frame_left_top;
            FrameLayout frameLeftTop = ViewBindings.findChildViewById(rootView, id);
            if (frameLeftTop == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            AsyncImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ll_clock;
            LinearLayout llClock = ViewBindings.findChildViewById(rootView, id);
            if (llClock == null) {
                break missingId;
            }

            id = R.id.rise_bar;
            LiveRiseBar riseBar = ViewBindings.findChildViewById(rootView, id);
            if (riseBar == null) {
                break missingId;
            }

            id = R.id.tv_clock;
            TextView tvClock = ViewBindings.findChildViewById(rootView, id);
            if (tvClock == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            // The ConstraintLayout cast is the only check on the root's type and throws
            // ClassCastException if the layout root differs.
            return new FragmentStudentCountDownBinding((ConstraintLayout) rootView, contentTxt, frameLeftTop, ivCover, llClock, riseBar, tvClock, tvTip);
        }
        // Runs only after a break, with id left at the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
