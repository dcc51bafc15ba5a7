/*
 * Holds the top_view_refunding layout's ConstraintLayout root and its time_left TextView. inflate
 * builds the tree and calls bind. bind looks up time_left and creates the binding, or throws an
 * exception naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TopViewRefundingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null in every instance, since the constructor is private and bind reaches it only after
     * finding this view.
     */
    @NonNull
    public final TextView timeLeft;

    private TopViewRefundingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView timeLeft) {
        this.rootView = rootView;
        this.timeLeft = timeLeft;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no parent and no attachment.
     */
    @NonNull
    public static TopViewRefundingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopViewRefundingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // A non-null parent supplies layout parameters here, even though attaching waits for the
        // check below.
        View root = inflater.inflate(R.layout.top_view_refunding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopViewRefundingBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // Assigned before the lookup, so the error path after the block reports this id if the
            // lookup returns null.
            id = R.id.time_left;
            TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
            if (timeLeft == null) {
                break missingId;
            }

            return new TopViewRefundingBinding((ConstraintLayout) rootView, timeLeft);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
