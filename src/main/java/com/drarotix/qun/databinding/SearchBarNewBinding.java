/*
 * Binds the search_bar_new layout, a FrameLayout root with one required TextView, tv_tip. Both
 * inflate overloads end in bind. bind returns a binding holding the root and tv_tip, or throws a
 * NullPointerException naming tv_tip when that view is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SearchBarNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Any TextView subclass with id tv_tip fits this field. Another view type fails the assignment
     * in bind with ClassCastException.
     */
    @NonNull
    public final TextView tvTip;

    private SearchBarNewBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarNewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is inflated detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, so the inflater returns the layout root for
        // bind.
        View root = inflater.inflate(R.layout.search_bar_new, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarNewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new SearchBarNewBinding((FrameLayout) rootView, tvTip);
        }
        // tv_tip is the only lookup, so id always equals R.id.tv_tip when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
