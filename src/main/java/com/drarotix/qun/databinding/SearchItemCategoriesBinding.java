/*
 * Wraps the search_item_categories layout, whose root view is itself a CategoriesLayout, so bind
 * does no child lookups. inflate builds the view from the layout resource, optionally adds it to a
 * parent, and passes it to bind, which casts the root and keeps it twice: as rootView for getRoot
 * and as the public categories field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.view.CategoriesLayout;

public final class SearchItemCategoriesBinding implements ViewBinding {
    @NonNull
    private final CategoriesLayout rootView;

    @NonNull
    public final CategoriesLayout categories;

    private SearchItemCategoriesBinding(@NonNull CategoriesLayout rootView,
            @NonNull CategoriesLayout categories) {
        this.rootView = rootView;
        this.categories = categories;
    }

    @Override
    @NonNull
    public CategoriesLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemCategoriesBinding bind(@NonNull View rootView) {
        // The explicit check throws a NullPointerException named after the parameter before the
        // cast is reached, even though the parameter is annotated non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a CategoriesLayout fails here with a ClassCastException.
        CategoriesLayout categories = (CategoriesLayout) rootView;
        return new SearchItemCategoriesBinding((CategoriesLayout) rootView, categories);
    }

    @NonNull
    public static SearchItemCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params from the parent
        // without attaching, so the returned view is the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.search_item_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
