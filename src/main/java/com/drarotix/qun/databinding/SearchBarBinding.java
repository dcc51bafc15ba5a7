/*
 * Binds the search_bar layout, a LinearLayout root that also serves as containerLayout, with one
 * required TextView, tv_tip. Both inflate overloads end in bind, which casts the root, looks up
 * tv_tip and builds the binding. If tv_tip is absent, bind throws a NullPointerException naming
 * it.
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

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView. bind fills it by casting the root, not by an id lookup.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView tvTip;

    private SearchBarBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerLayout, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching is done separately so bind receives
        // the layout root.
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // The root is cast before any lookup. A root that is not a LinearLayout therefore
            // throws ClassCastException before tv_tip is even checked.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            return new SearchBarBinding((LinearLayout) rootView, containerLayout, tvTip);
        }
        // tv_tip is the only lookup that can break out, so id always equals R.id.tv_tip on this
        // path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
