/*
 * Wraps the search_item_no_content layout in a typed binding. The inflate methods build the view
 * tree and pass its root to bind. bind finds the one required TextView and stores it with the
 * FrameLayout root. Callers then read the public fields instead of looking views up by id.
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

public final class SearchItemNoContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This is the same object as rootView, because bind casts the root itself for this field, so
     * changes made through it act on the whole item.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView noContentText;

    private SearchItemNoContentBinding(
          @NonNull FrameLayout rootView,
          @NonNull FrameLayout container,
          @NonNull TextView noContentText) {
        this.rootView = rootView;
        this.container = container;
        this.noContentText = noContentText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemNoContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemNoContentBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent supplies its layout params, while keeping attach false makes inflate
        // return the layout's own root rather than parent. attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.search_item_no_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemNoContentBinding bind(@NonNull View rootView) {
        // Each lookup leaves its id in `id`, so the error can name the missing view.
        int id;
        missingId: {
            // A root that is not a FrameLayout throws ClassCastException here, before the child
            // lookup runs.
            FrameLayout container = (FrameLayout) rootView;
            id = R.id.tv_no_content;
            TextView noContentText = ViewBindings.findChildViewById(rootView, id);
            if (noContentText == null) {
                break missingId;
            }
            return new SearchItemNoContentBinding((FrameLayout) rootView, container, noContentText);
        }
        // This is reached only through the break, so id can only be tv_no_content, turned into its
        // package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
