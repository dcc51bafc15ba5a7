/*
 * Binds the dialog_result_fill_in layout, a LinearLayout tree with an outer FrameLayout, a close
 * image, a title, a NestedScrollView, an inner LinearLayout, two plain spacer views and a
 * FillInAnswerView from the project's live test widget package. Either inflate overload builds the
 * tree and passes it to bind. bind checks the eight child ids one after another and produces a
 * binding only if all of them exist. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.FillInAnswerView;

/**
 * Instances are fixed holders: each field is assigned once in the private constructor, and only
 * bind calls that constructor.
 */
public final class DialogResultFillInBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FillInAnswerView fillInAnswerView;

    @NonNull
    public final FrameLayout flOuter;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llInner;

    @NonNull
    public final NestedScrollView nsView;

    @NonNull
    public final TextView tvTitle;

    /**
     * vSpace1 and vSpace2 are bound as plain View, so a view of any class in the layout satisfies
     * their lookups.
     */
    @NonNull
    public final View vSpace1;

    @NonNull
    public final View vSpace2;

    private DialogResultFillInBinding(@NonNull LinearLayout rootView, @NonNull FillInAnswerView fillInAnswerView,
            @NonNull FrameLayout flOuter, @NonNull ImageView ivClose, @NonNull LinearLayout llInner,
            @NonNull NestedScrollView nsView, @NonNull TextView tvTitle, @NonNull View vSpace1,
            @NonNull View vSpace2) {
        this.rootView = rootView;
        this.fillInAnswerView = fillInAnswerView;
        this.flOuter = flOuter;
        this.ivClose = ivClose;
        this.llInner = llInner;
        this.nsView = nsView;
        this.tvTitle = tvTitle;
        this.vSpace1 = vSpace1;
        this.vSpace2 = vSpace2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogResultFillInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only gives the inflated root matching layout params. Attachment, if requested,
     * happens afterward through addView, so the binding wraps the root and not parent.
     */
    @NonNull
    public static DialogResultFillInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_result_fill_in, parent, false);
        // Passing true with a null parent fails on addView, so attachToParent true needs a real
        // container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogResultFillInBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // Lookups run from fill_in_answer_view to v_space2, and id tracks the current one. A break
        // leaves id at the first view not found, for example R.id.ns_view when every earlier view
        // exists.
        missingId: {
            id = R.id.fill_in_answer_view;
            FillInAnswerView fillInAnswerView = ViewBindings.findChildViewById(rootView,id);
            if (fillInAnswerView == null) {
                break missingId;
            }

            id = R.id.fl_outer;
            FrameLayout flOuter = ViewBindings.findChildViewById(rootView, id);
            if (flOuter == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_inner;
            LinearLayout llInner = ViewBindings.findChildViewById(rootView, id);
            if (llInner == null) {
                break missingId;
            }

            id = R.id.ns_view;
            NestedScrollView nsView = ViewBindings.findChildViewById(rootView, id);
            if (nsView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_space1;
            View vSpace1 = ViewBindings.findChildViewById(rootView, id);
            if (vSpace1 == null) {
                break missingId;
            }

            id = R.id.v_space2;
            View vSpace2 = ViewBindings.findChildViewById(rootView, id);
            if (vSpace2 == null) {
                break missingId;
            }

            return new DialogResultFillInBinding((LinearLayout) rootView, fillInAnswerView, flOuter, ivClose, llInner,
                    nsView, tvTitle, vSpace1, vSpace2);
        }
        // Reached only by breaking out of the block, since the block's last statement returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
