/*
 * Builds a typed handle for the top_view_pindan_ing layout. inflate creates the view tree and
 * passes it to bind, which finds the single tv_tips TextView and wraps it together with the
 * ConstraintLayout root. bind also works on a view tree inflated elsewhere.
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

public final class TopViewPindanIngBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTips;

    private TopViewPindanIngBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent, so the root gets no layout parameters from a parent.
     */
    @NonNull
    public static TopViewPindanIngBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while not attaching lets the inflater build layout parameters for the root.
     * parent must be non-null if attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static TopViewPindanIngBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.top_view_pindan_ing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopViewPindanIngBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // With only one required child, a missing tv_tips is the only way to reach the throw
            // below.
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            return new TopViewPindanIngBinding((ConstraintLayout) rootView, tvTips);
        }
        // Runs only after a break and turns the numeric id into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
