/*
 * Binds the percentage layout, a LinearLayout root with two TextViews, to the fields tvLeft and
 * tvRight. Both inflate overloads hand the new root to bind. bind looks up tv_left, then tv_right,
 * and builds the binding only when both exist; otherwise it throws with the missing view's
 * resource name.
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

public final class LayoutPercentageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    private LayoutPercentageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeft,
            @NonNull TextView tvRight) {
        this.rootView = rootView;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPercentageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPercentageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only shapes the root's LayoutParams here; attachment happens on the
        // next lines and needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_percentage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPercentageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // If tv_left is absent, the block is left at once with id still holding R.id.tv_left, so
        // tv_right is never searched for.
        missingId: {
            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            // Both views are non-null here. The cast throws ClassCastException unless the root is
            // a LinearLayout.
            return new LayoutPercentageBinding((LinearLayout) rootView, tvLeft, tvRight);
        }
        // getResourceName turns the stored id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
