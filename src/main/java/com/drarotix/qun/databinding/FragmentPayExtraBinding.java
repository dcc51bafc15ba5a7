/*
 * Binds the views of the fragment_pay_extra layout, whose root is a LinearLayout, to typed fields.
 * Both inflate overloads inflate the layout and hand its root to bind. bind finds each required
 * child by id and builds the binding through the private constructor. If any child is absent, it
 * stops at the first missing one and throws a NullPointerException naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.address.AddAddressLayout;
import com.drarotix.qun.view.XnwEditText;

/**
 * A view binding class for the layout {@code R.layout.fragment_pay_extra}.
 */
public final class FragmentPayExtraBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the given view to LinearLayout.
     */
    private final LinearLayout rootView;

    public final XnwEditText etSpec;

    public final AddAddressLayout layoutAddress;

    public final LinearLayout llSpec;

    public final TextView tvMarquee;

    public final TextView tvSpec;

    public final TextView tvSpec2;

    /**
     * Only bind calls this constructor, so every field holds a non-null view found under rootView.
     */
    private FragmentPayExtraBinding(LinearLayout rootView, XnwEditText etSpec,
            AddAddressLayout layoutAddress, LinearLayout llSpec, TextView tvMarquee, TextView tvSpec,
            TextView tvSpec2) {
        this.rootView = rootView;
        this.etSpec = etSpec;
        this.layoutAddress = layoutAddress;
        this.llSpec = llSpec;
        this.tvMarquee = tvMarquee;
        this.tvSpec = tvSpec;
        this.tvSpec2 = tvSpec2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPayExtraBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attachment, so the caller must place getRoot() in the view
        // tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPayExtraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root layout params from the
        // parent and still returns the root itself rather than the parent.
        View root = inflater.inflate(R.layout.fragment_pay_extra, parent, false);
        // The parent must be non-null when attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPayExtraBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // A null lookup leaves id at the failed lookup and jumps past the return to the throw, so
        // the error names the first missing view in this order.
        missingId: {
            id = R.id.et_spec;
            // findChildViewById is generic, so the result is cast to the declared type at this
            // assignment. A view with this id but of another class throws ClassCastException here,
            // not the missing-view error.
            XnwEditText etSpec = ViewBindings.findChildViewById(rootView, id);
            if (etSpec == null) {
                break missingId;
            }

            id = R.id.layout_address;
            AddAddressLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddress == null) {
                break missingId;
            }

            id = R.id.ll_spec;
            LinearLayout llSpec = ViewBindings.findChildViewById(rootView, id);
            if (llSpec == null) {
                break missingId;
            }

            id = R.id.tv_marquee;
            TextView tvMarquee = ViewBindings.findChildViewById(rootView, id);
            if (tvMarquee == null) {
                break missingId;
            }

            id = R.id.tv_spec;
            TextView tvSpec = ViewBindings.findChildViewById(rootView, id);
            if (tvSpec == null) {
                break missingId;
            }

            id = R.id.tv_spec2;
            TextView tvSpec2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpec2 == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a LinearLayout.
            return new FragmentPayExtraBinding((LinearLayout) rootView, etSpec, layoutAddress,
                    llSpec, tvMarquee, tvSpec, tvSpec2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
