/*
 * Binds the dialog_circle_progress layout: a FrameLayout root holding an ImageView under
 * iv_dismiss and a RoundProgressBar under roundProgressbar. Both inflate forms end in bind. bind
 * checks iv_dismiss and then roundProgressbar, and throws naming the first one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.RoundProgressBar;

/**
 * 圆盘进度条弹框
 */
public final class DialogCircleProgressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ImageView ivDismiss;
    /**
     * This field is found under the id roundProgressbar, which is spelled differently from the
     * field name.
     */
    @NonNull
    public final RoundProgressBar roundProgressBar;

    private DialogCircleProgressBinding(@NonNull FrameLayout rootView,
                                        @NonNull ImageView ivDismiss, @NonNull RoundProgressBar roundProgressBar) {
        this.rootLayout = rootView;
        this.ivDismiss = ivDismiss;
        this.roundProgressBar = roundProgressBar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogCircleProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is not attached anywhere until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCircleProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the returned view is this layout's root. Asking for
        // attachment with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.dialog_circle_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCircleProgressBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.iv_dismiss;
        ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
        if (ivDismiss != null) {
            id = R.id.roundProgressbar;
            RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (roundProgressBar != null) {
                // The root cast comes only after both lookups succeed, so a wrong root type shows
                // up only once both children exist.
                return new DialogCircleProgressBinding((FrameLayout) rootView, ivDismiss, roundProgressBar);
            }
        }
        // getResourceName returns the full package:type/entry name, so the message carries the
        // package prefix as well as id/iv_dismiss or id/roundProgressbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
