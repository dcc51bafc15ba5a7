/*
 * Binds the activity_write_homework layout into a holder of nine public view fields plus an alias.
 * bind looks up eight children by ID in a fixed order, stops at the first that is absent and
 * reports it by resource name through a NullPointerException; otherwise it passes every view to
 * the private constructor. Both inflate overloads route the root through bind, so no binding is
 * built from a layout missing a required view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbar;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityWriteHomeworkBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnSendWeibo;

    @NonNull
    public final XnwEditText etTitle;

    @NonNull
    public final XnwEditText etWeibocontent;

    /**
     * Not looked up by ID: it is the root view itself, so it and getRoot() return the same object.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout rlMubiaoAll;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final NestedScrollView slPullScrollView;

    @NonNull
    public final TextView tvMubiaoName;

    @NonNull
    public final ChoiceExToolbar writeToolbar;

    /** The rlTitle view under the name its users read. */
    @NonNull
    public final RelativeLayout titleBar;

    private ActivityWriteHomeworkBinding(
            @NonNull RelativeLayout rootView,
            @NonNull Button btnSendWeibo,
            @NonNull XnwEditText etTitle,
            @NonNull XnwEditText etWeibocontent,
            @NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout rlMubiaoAll,
            @NonNull RelativeLayout rlTitle,
            @NonNull NestedScrollView slPullScrollView,
            @NonNull TextView tvMubiaoName,
            @NonNull ChoiceExToolbar writeToolbar) {
        this.rootView = rootView;
        this.btnSendWeibo = btnSendWeibo;
        this.etTitle = etTitle;
        this.etWeibocontent = etWeibocontent;
        this.rootLayout = rootLayout;
        this.rlMubiaoAll = rlMubiaoAll;
        this.rlTitle = rlTitle;
        this.slPullScrollView = slPullScrollView;
        this.tvMubiaoName = tvMubiaoName;
        this.writeToolbar = writeToolbar;
        // titleBar and rlTitle refer to one view, so changes made through one show through the
        // other.
        this.titleBar = this.rlTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWriteHomeworkBinding bind(@NonNull View view) {
        // Each lookup assigns id first and the error path reads it, so a missing R.id.et_title
        // yields a message naming et_title and skips every later lookup.
        int id;
        missingId:
        {
            id = R.id.btn_send_weibo;
            Button btnSendWeibo = ViewBindings.findChildViewById(view, id);
            if (btnSendWeibo == null) {
                break missingId;
            }

            id = R.id.et_title;
            XnwEditText etTitle = ViewBindings.findChildViewById(view, id);
            if (etTitle == null) {
                break missingId;
            }

            id = R.id.et_weibocontent;
            XnwEditText etWeibocontent = ViewBindings.findChildViewById(view, id);
            if (etWeibocontent == null) {
                break missingId;
            }

            // The cast follows the first three lookups, so a layout missing one of them fails with
            // the missing-ID exception before a non-RelativeLayout root could raise
            // ClassCastException.
            RelativeLayout rootLayout = (RelativeLayout) view;

            id = R.id.rl_mubiao_all;
            RelativeLayout rlMubiaoAll = ViewBindings.findChildViewById(view, id);
            if (rlMubiaoAll == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(view, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.sl_pullScrollView;
            NestedScrollView slPullScrollView = ViewBindings.findChildViewById(view, id);
            if (slPullScrollView == null) {
                break missingId;
            }

            id = R.id.tv_mubiao_name;
            TextView tvMubiaoName = ViewBindings.findChildViewById(view, id);
            if (tvMubiaoName == null) {
                break missingId;
            }

            id = R.id.write_toolbar;
            ChoiceExToolbar writeToolbar = ViewBindings.findChildViewById(view, id);
            if (writeToolbar == null) {
                break missingId;
            }

            // The root is cast again for rootView; both casts yield the reference already held in
            // rootLayout.
            return new ActivityWriteHomeworkBinding((RelativeLayout) view, btnSendWeibo, etTitle,
                    etWeibocontent, rootLayout, rlMubiaoAll, rlTitle, slPullScrollView,
                    tvMubiaoName, writeToolbar);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, e.g. one ending
        // in id/write_toolbar when that lookup failed.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWriteHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params for any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWriteHomeworkBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params for it while
        // still returning the inflated root; attaching here would return the parent, and bind
        // would search from the wrong view.
        View root = inflater.inflate(R.layout.activity_write_homework, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
