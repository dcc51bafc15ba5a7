/*
 * Binds the activity_seat_form_edit layout, rooted at a FrameLayout, to an object holding final
 * references to the root, eight directly typed views, a VHTableView and a nested
 * FootBannerSeatFormBinding for the foot bar. Both inflate overloads end in bind, which looks up
 * each required id in a fixed order. The foot bar is first found as a plain View and then handed
 * to FootBannerSeatFormBinding.bind, so its children are resolved by that class. An absent id ends
 * the lookups with an exception naming it; otherwise the private constructor stores every
 * reference.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.VHTableView;
import com.drarotix.qun.widget.drag.MyDragRecycleView;

public final class ActivitySeatFormEditBinding implements ViewBinding {
    /**
     * Exposed through getRoot typed as a FrameLayout; the cast that produces it happens only at
     * the end of bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MyDragRecycleView myDragView;

    @NonNull
    public final RelativeLayout rlSelect;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvSelectCancel;

    @NonNull
    public final TextView tvSelectOk;

    @NonNull
    public final TextView tvTitle;

    /**
     * A binding object rather than a View, built by FootBannerSeatFormBinding.bind from the view
     * found under v_foot_bar; callers reach the foot bar's contents through this field's own
     * members.
     */
    @NonNull
    public final FootBannerSeatFormBinding footBar;

    @NonNull
    public final VHTableView vhtTable;

    private ActivitySeatFormEditBinding(@NonNull FrameLayout rootView, @NonNull MyDragRecycleView myDragView,
            @NonNull RelativeLayout rlSelect, @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft,
            @NonNull TextView tvRight, @NonNull TextView tvSelectCancel, @NonNull TextView tvSelectOk,
            @NonNull TextView tvTitle, @NonNull FootBannerSeatFormBinding footBar, @NonNull VHTableView vhtTable) {
        this.rootView = rootView;
        this.myDragView = myDragView;
        this.rlSelect = rlSelect;
        this.rlTitle = rlTitle;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvSelectCancel = tvSelectCancel;
        this.tvSelectOk = tvSelectOk;
        this.tvTitle = tvTitle;
        this.footBar = footBar;
        this.vhtTable = vhtTable;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySeatFormEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySeatFormEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false returns the layout's own root with the
        // parent's layout params; a true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_seat_form_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySeatFormEditBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Lookups stop at the first gap: if both tv_select_ok and vht_table are missing, the break
        // after tv_select_ok fires and the message names only that id.
        missingId: {
            id = R.id.my_drag_view;
            MyDragRecycleView myDragView = ViewBindings.findChildViewById(rootView, id);
            if (myDragView == null) {
                break missingId;
            }

            id = R.id.rl_select;
            RelativeLayout rlSelect = ViewBindings.findChildViewById(rootView, id);
            if (rlSelect == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_select_cancel;
            TextView tvSelectCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCancel == null) {
                break missingId;
            }

            id = R.id.tv_select_ok;
            TextView tvSelectOk = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectOk == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_foot_bar;
            // Fetched as a plain View; its typed contents are resolved by
            // FootBannerSeatFormBinding.bind in the next step.
            View vFootBar = ViewBindings.findChildViewById(rootView, id);
            if (vFootBar == null) {
                break missingId;
            }
            // Called only after the null check above, so it never receives null; any exception it
            // throws is not caught in this method and propagates directly instead of going through
            // missingId, leaving vht_table unchecked.
            FootBannerSeatFormBinding footBar = FootBannerSeatFormBinding.bind(vFootBar);

            id = R.id.vht_table;
            VHTableView vhtTable = ViewBindings.findChildViewById(rootView, id);
            if (vhtTable == null) {
                break missingId;
            }

            // All ten lookups have succeeded, so the FrameLayout cast is the last step that can
            // fail.
            return new ActivitySeatFormEditBinding((FrameLayout) rootView, myDragView, rlSelect, rlTitle, tvLeft,
                    tvRight, tvSelectCancel, tvSelectOk, tvTitle, footBar, vhtTable);
        }
        // Converts the last id assigned before the break into its resource name, e.g. ending in
        // :id/v_foot_bar when the foot bar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
