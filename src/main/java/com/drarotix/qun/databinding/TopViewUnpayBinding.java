/*
 * Binds the top_view_unpay layout and exposes its ConstraintLayout root, a CountdownView and a
 * TextView. bind checks countdownview and then time_left, and it builds the binding only when both
 * are present, so callers can use either field without null checks.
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
import com.drarotix.qun.activity.classCenter.common.CountdownView;

public final class TopViewUnpayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The child with id countdownview, typed as CountdownView. The lookup result is assigned to
     * that type, so the view under that id must be a CountdownView or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final CountdownView countdownView;

    @NonNull
    public final TextView timeLeft;

    private TopViewUnpayBinding(@NonNull ConstraintLayout rootView, @NonNull CountdownView countdownView,
                                @NonNull TextView timeLeft) {
        this.rootView = rootView;
        this.countdownView = countdownView;
        this.timeLeft = timeLeft;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopViewUnpayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopViewUnpayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates with parent for layout parameters but without attaching. addView follows only
        // if attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.top_view_unpay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopViewUnpayBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // If countdownview is present and time_left is missing, id is R.id.time_left at the break
        // and the exception names time_left.
        missingId: {
            id = R.id.countdownview;
            CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
            if (countdownView == null) {
                break missingId;
            }

            id = R.id.time_left;
            TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
            if (timeLeft == null) {
                break missingId;
            }

            // ClassCastException here if the layout root is not a ConstraintLayout.
            return new TopViewUnpayBinding((ConstraintLayout) rootView, countdownView, timeLeft);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
