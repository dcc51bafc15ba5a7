/*
 * Binds the dialog_bottom_up_list layout, a FrameLayout root holding three required FrameLayout
 * containers. Callers either inflate the layout through inflate or pass an existing root to bind.
 * bind checks fl_call_phone, fl_close and fl_wei_xin in that order, and throws naming the first
 * one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * 类：列表页面（电话、微信）
 */
public final class DialogBottomUpListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout flCallPhone;
    @NonNull
    public final FrameLayout flClose;
    /**
     * This is the same object as the root view, because bind sets it from the cast rootView.
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final FrameLayout flWeiXin;

    private DialogBottomUpListBinding(@NonNull FrameLayout rootView,
                                      @NonNull FrameLayout flCallPhone, @NonNull FrameLayout flClose, @NonNull FrameLayout rootFrame,
                                      @NonNull FrameLayout flWeiXin) {
        this.rootLayout = rootView;
        this.flCallPhone = flCallPhone;
        this.flClose = flClose;
        this.rootFrame = rootFrame;
        this.flWeiXin = flWeiXin;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogBottomUpListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller is responsible for placing getRoot
        // in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomUpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view stays the layout root. When attachment
        // is asked for, addView below does it, and that call needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_bottom_up_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomUpListBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the exception can report the first missing id. For
        // example, if fl_close and fl_wei_xin are both absent, only fl_close is named.
        int id;
        id = R.id.fl_call_phone;
        FrameLayout flCallPhone = ViewBindings.findChildViewById(rootView, id);
        if (flCallPhone != null) {
            id = R.id.fl_close;
            FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose != null) {
                // Requires the root to be a FrameLayout; this cast is reached only after
                // fl_call_phone and fl_close have been found.
                FrameLayout rootLayout = (FrameLayout) rootView;
                id = R.id.fl_wei_xin;
                FrameLayout flWeiXin = ViewBindings.findChildViewById(rootView, id);
                if (flWeiXin != null) {
                    return new DialogBottomUpListBinding((FrameLayout) rootView, flCallPhone, flClose, rootLayout, flWeiXin);
                }
            }
        }
        // getResourceName turns the failed id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
