/*
 * Binds the views of the fragment_pay_amount layout to typed fields so callers reach them without
 * their own lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up each required child by id and passes all of them, with the root, to the private
 * constructor. If any child is absent, no binding is built and a NullPointerException names the
 * missing id. Each field is set once in the constructor and never reassigned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * A view binding class for the layout {@code R.layout.fragment_pay_amount}.
 */
public final class FragmentPayAmountBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; the cast in bind fixes its type as
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * This field and every other public view field come only from non-null lookups in bind, so
     * callers can use them without null checks.
     */
    public final ImageView ivAdd;

    public final ImageView ivMinus;

    public final TextView tvAmount;

    public final TextView tvAmount10;

    public final TextView tvAmount2;

    public final TextView tvAmount5;

    public final TextView tvAmount50;

    public final TextView tvName;

    public final View v1;

    public final View vDep1;

    public final View vDep2;

    public final View vDep3;

    /**
     * Private, so bind is the only way to get an instance. The order of the arguments must match
     * the call in bind: several share a type, so swapped arguments would still compile but bind
     * the wrong views.
     */
    private FragmentPayAmountBinding(ConstraintLayout rootView, ImageView ivAdd, ImageView ivMinus,
            TextView tvAmount, TextView tvAmount10, TextView tvAmount2, TextView tvAmount5,
            TextView tvAmount50, TextView tvName, View v1, View vDep1, View vDep2, View vDep3) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.ivMinus = ivMinus;
        this.tvAmount = tvAmount;
        this.tvAmount10 = tvAmount10;
        this.tvAmount2 = tvAmount2;
        this.tvAmount5 = tvAmount5;
        this.tvAmount50 = tvAmount50;
        this.tvName = tvName;
        this.v1 = v1;
        this.vDep1 = vDep1;
        this.vDep2 = vDep2;
        this.vDep3 = vDep3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPayAmountBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached; the
        // caller must add getRoot() to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPayAmountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build layout params for the root, while
        // attachToRoot=false makes inflate return the new root instead of the parent, which bind
        // needs.
        View root = inflater.inflate(R.layout.fragment_pay_amount, parent, false);
        // The parent must be non-null whenever attachToParent is true, because addView is called
        // on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPayAmountBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Any null result breaks out of this block to the throw below, with id still holding the
        // failed lookup. Lookups run top to bottom, so only the first missing view is reported: if
        // both tv_amount and tv_name are absent, the message names tv_amount.
        missingId: {
            id = R.id.iv_add;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.iv_minus;
            ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
            if (ivMinus == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_amount_10;
            TextView tvAmount10 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount10 == null) {
                break missingId;
            }

            id = R.id.tv_amount_2;
            TextView tvAmount2 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount2 == null) {
                break missingId;
            }

            id = R.id.tv_amount_5;
            TextView tvAmount5 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount5 == null) {
                break missingId;
            }

            id = R.id.tv_amount_50;
            TextView tvAmount50 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount50 == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.v1;
            View v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.v_dep1;
            View vDep1 = ViewBindings.findChildViewById(rootView, id);
            if (vDep1 == null) {
                break missingId;
            }

            id = R.id.v_dep2;
            View vDep2 = ViewBindings.findChildViewById(rootView, id);
            if (vDep2 == null) {
                break missingId;
            }

            id = R.id.v_dep3;
            View vDep3 = ViewBindings.findChildViewById(rootView, id);
            if (vDep3 == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout, for example when
            // bind is given a view from another layout.
            return new FragmentPayAmountBinding((ConstraintLayout) rootView, ivAdd, ivMinus,
                    tvAmount, tvAmount10, tvAmount2, tvAmount5, tvAmount50, tvName, v1, vDep1, vDep2,
                    vDep3);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
