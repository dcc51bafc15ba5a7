/*
 * Ties the dialog_select_xcoin_discount layout to typed references for its root FrameLayout and
 * seven child views. Both inflate methods end in bind, and bind can also take a view that was
 * inflated elsewhere. bind looks up each child by id in a fixed order and builds the binding only
 * once all seven are found, so an instance never holds a null view. The fields are final and set
 * once, so later changes to the view tree are not reflected here.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DialogSelectXcoinDiscountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivUse;

    @NonNull
    public final ImageView ivUseNone;

    @NonNull
    public final LinearLayout llUse;

    @NonNull
    public final LinearLayout llUseNone;

    @NonNull
    public final TextView titlePrice;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvUseScore;

    private DialogSelectXcoinDiscountBinding(@NonNull FrameLayout rootView,
                                             @NonNull ImageView ivUse, @NonNull ImageView ivUseNone,
                                             @NonNull LinearLayout llUse, @NonNull LinearLayout llUseNone,
                                             @NonNull TextView titlePrice, @NonNull TextView tvOk,
                                             @NonNull TextView tvUseScore) {
        this.rootView = rootView;
        this.ivUse = ivUse;
        this.ivUseNone = ivUseNone;
        this.llUse = llUse;
        this.llUseNone = llUseNone;
        this.titlePrice = titlePrice;
        this.tvOk = tvOk;
        this.tvUseScore = tvUseScore;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectXcoinDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectXcoinDiscountBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, because with attach set the inflater returns the parent
        // instead of the layout's root, and bind needs that root. The parent is still passed so
        // the root gets layout params suited to it. If attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_select_xcoin_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectXcoinDiscountBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // A failed lookup breaks out of this block to the error path below, with id still naming
        // the missing view. When several views are absent, only the first in this order is
        // reported: if both ll_use and tv_ok are missing, ll_use is named.
        missingId: {
            id = R.id.iv_use;
            ImageView ivUse = ViewBindings.findChildViewById(rootView, id);
            if (ivUse == null) {
                break missingId;
            }

            id = R.id.iv_use_none;
            ImageView ivUseNone = ViewBindings.findChildViewById(rootView, id);
            if (ivUseNone == null) {
                break missingId;
            }

            id = R.id.ll_use;
            LinearLayout llUse = ViewBindings.findChildViewById(rootView, id);
            if (llUse == null) {
                break missingId;
            }

            id = R.id.ll_use_none;
            LinearLayout llUseNone = ViewBindings.findChildViewById(rootView, id);
            if (llUseNone == null) {
                break missingId;
            }

            id = R.id.title_price;
            TextView titlePrice = ViewBindings.findChildViewById(rootView, id);
            if (titlePrice == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_use_score;
            TextView tvUseScore = ViewBindings.findChildViewById(rootView, id);
            if (tvUseScore == null) {
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a FrameLayout, such as a
            // view from a different layout.
            return new DialogSelectXcoinDiscountBinding((FrameLayout) rootView, ivUse, ivUseNone,
                    llUse, llUseNone, titlePrice, tvOk, tvUseScore);
        }
        // getResourceName turns the numeric id back into a name of the form package:id/entry for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
