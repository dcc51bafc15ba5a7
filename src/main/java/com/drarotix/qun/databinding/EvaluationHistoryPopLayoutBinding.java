/*
 * Inflates or wraps the evaluation_history_pop_layout layout and exposes the ListView under its
 * FrameLayout root. The inflate overloads feed bind, which checks list_view before building the
 * instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class EvaluationHistoryPopLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListView listView;

    private EvaluationHistoryPopLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluationHistoryPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EvaluationHistoryPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added only when asked, so bind always receives the
        // FrameLayout root; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.evaluation_history_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvaluationHistoryPopLayoutBinding bind(@NonNull View rootView) {
        // A single required view is checked inline. If list_view is absent, the exception text
        // comes from getResourceName in its package-qualified form, such as
        // <package>:id/list_view.
        int id = R.id.list_view;
        ListView listView = ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new EvaluationHistoryPopLayoutBinding((FrameLayout) rootView, listView);
    }
}
