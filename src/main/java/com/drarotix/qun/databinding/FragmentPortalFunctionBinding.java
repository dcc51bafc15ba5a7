/*
 * Binds the fragment_portal_function layout, a ConstraintLayout root with three required children,
 * to typed fields. Both inflate overloads inflate the layout and pass the root to bind. bind looks
 * up each child by id and builds the binding through the private constructor. If a child is
 * absent, it throws a NullPointerException naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.portal.function.FunctionHeaderView;

/**
 * A view binding class for the layout {@code R.layout.fragment_portal_function}.
 */
public final class FragmentPortalFunctionBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final FunctionHeaderView header;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvOther;

    /**
     * Only bind calls this constructor, so header, recyclerView and tvOther are never null.
     */
    private FragmentPortalFunctionBinding(ConstraintLayout rootView, FunctionHeaderView header,
            RecyclerView recyclerView, AppCompatTextView tvOther) {
        this.rootView = rootView;
        this.header = header;
        this.recyclerView = recyclerView;
        this.tvOther = tvOther;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPortalFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPortalFunctionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent gives the root layout params, and attachToRoot=false makes inflate
        // return the root itself.
        View root = inflater.inflate(R.layout.fragment_portal_function, parent, false);
        // The parent must be non-null when attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPortalFunctionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // A null lookup jumps to the throw with id still holding that lookup. If both header and
        // tv_other are missing, only header is reported.
        missingId: {
            id = R.id.header;
            FunctionHeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_other;
            AppCompatTextView tvOther = ViewBindings.findChildViewById(rootView, id);
            if (tvOther == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new FragmentPortalFunctionBinding((ConstraintLayout) rootView, header, recyclerView, tvOther);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
