/*
 * Wraps the search_item_history layout, whose root view is itself a HistoryTagLayout, so bind does
 * no child lookups. inflate builds the view, optionally adds it to a parent and passes it to bind,
 * which casts the root and stores it both as rootView for getRoot and as the public historyTags
 * field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.view.HistoryTagLayout;

public final class SearchItemHistoryBinding implements ViewBinding {
    @NonNull
    private final HistoryTagLayout rootView;

    @NonNull
    public final HistoryTagLayout historyTags;

    private SearchItemHistoryBinding(@NonNull HistoryTagLayout rootView,
            @NonNull HistoryTagLayout historyTags) {
        this.rootView = rootView;
        this.historyTags = historyTags;
    }

    @Override
    @NonNull
    public HistoryTagLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemHistoryBinding bind(@NonNull View rootView) {
        // The explicit check names the parameter in the exception before the cast, even though the
        // parameter is annotated non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class fails here with a ClassCastException.
        HistoryTagLayout historyTags = (HistoryTagLayout) rootView;
        return new SearchItemHistoryBinding((HistoryTagLayout) rootView, historyTags);
    }

    @NonNull
    public static SearchItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false builds layout params from it while keeping the inflated
        // root as the returned view.
        View root = inflater.inflate(R.layout.search_item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
