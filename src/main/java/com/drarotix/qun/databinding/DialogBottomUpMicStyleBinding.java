/*
 * Binds the dialog_bottom_up_mic_style layout: a FrameLayout root, the fl_close container and the
 * ll_content LinearLayout. inflate builds the layout, attaches it to a parent if asked, and then
 * defers to bind. bind resolves fl_close before ll_content and builds the binding only when both
 * are present; otherwise it throws naming the missing id.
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

public final class DialogBottomUpMicStyleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout flClose;
    /**
     * Holds the root view itself, since bind passes the same cast rootView for both this field and
     * rootLayout.
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LinearLayout llContent;

    private DialogBottomUpMicStyleBinding(@NonNull FrameLayout rootView,
                                          @NonNull FrameLayout flClose, @NonNull FrameLayout rootFrame, @NonNull LinearLayout llContent) {
        this.rootLayout = rootView;
        this.flClose = flClose;
        this.rootFrame = rootFrame;
        this.llContent = llContent;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogBottomUpMicStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomUpMicStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params. The view is attached by addView below when
        // attachToParent is true, and that call then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_bottom_up_mic_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomUpMicStyleBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.fl_close;
        FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
        if (flClose != null) {
            // The root must be a FrameLayout. This cast runs only once fl_close has been found, so
            // a missing fl_close is reported before the root type is checked.
            FrameLayout rootLayout = (FrameLayout) rootView;
            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent != null) {
                return new DialogBottomUpMicStyleBinding((FrameLayout) rootView, flClose, rootLayout, llContent);
            }
        }
        // If ll_content is absent while fl_close exists, id still holds ll_content's id, so the
        // message names ll_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
