/*
 * Inflates or wraps the evaluation_history_item layout and holds its RelativeLayout root plus two
 * TextViews and one ImageView. Callers go through either inflate overload or straight through
 * bind. In every path bind resolves name_txt, select_view and time_txt in that order before
 * constructing the instance, so no binding exists with a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class EvaluationHistoryItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView nameTxt;

    @NonNull
    public final ImageView selectView;

    @NonNull
    public final TextView timeTxt;

    private EvaluationHistoryItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView nameTxt, @NonNull ImageView selectView, @NonNull TextView timeTxt) {
        this.rootView = rootView;
        this.nameTxt = nameTxt;
        this.selectView = selectView;
        this.timeTxt = timeTxt;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluationHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EvaluationHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so the value passed to bind is the row root; with
        // attachToParent true the caller must supply a non-null parent.
        View root = inflater.inflate(R.layout.evaluation_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvaluationHistoryItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups stop at the first null. If select_view is missing, time_txt is never searched
        // and the message names select_view, so fixing one id may reveal the next.
        missingId: {
            id = R.id.name_txt;
            TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
            if (nameTxt == null) {
                break missingId;
            }

            id = R.id.select_view;
            ImageView selectView = ViewBindings.findChildViewById(rootView, id);
            if (selectView == null) {
                break missingId;
            }

            id = R.id.time_txt;
            TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
            if (timeTxt == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; if bind is given any other
            // root view, it throws ClassCastException here even though all children were found.
            return new EvaluationHistoryItemBinding((RelativeLayout) rootView, nameTxt, selectView, timeTxt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
