/*
 * Wraps the activity_write_essay layout so callers reach its views as typed fields instead of
 * repeated lookups. Each inflate method turns the layout into a view and hands it to bind, which
 * finds each required child, fails fast if one is absent, and builds the holder.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityWriteEssayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.btn_cancle and typed as a plain View, so widget-specific methods need a
     * cast.
     */
    @NonNull
    public final View btnCancel;

    @NonNull
    public final FrameLayout frameMain;

    private ActivityWriteEssayBinding(
            @NonNull LinearLayout rootView,
            @NonNull View btnCancle,
            @NonNull FrameLayout frameMain) {
        this.rootView = rootView;
        this.btnCancel = btnCancle;
        this.frameMain = frameMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWriteEssayBinding bind(@NonNull View view) {
        // id holds the lookup being tried, so a break names the absent view; if btn_cancle is
        // missing, frame_main is never searched.
        int id;
        missingId:
        {
            id = R.id.btn_cancle;
            View btnCancle = ViewBindings.findChildViewById(view, id);
            if (btnCancle == null) {
                break missingId;
            }

            id = R.id.frame_main;
            FrameLayout frameMain = ViewBindings.findChildViewById(view, id);
            if (frameMain == null) {
                break missingId;
            }

            // Assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityWriteEssayBinding((LinearLayout) view, btnCancle, frameMain);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWriteEssayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWriteEssayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_write_essay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
