/*
 * Wraps the view tree of activity_report_details, rooted at a LinearLayout, and exposes its
 * list_view and top_title children. Both inflate overloads delegate to bind. bind finds the two
 * ids in that order and returns a binding only if both exist, otherwise throwing a
 * NullPointerException naming the missing one.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityReportDetailsBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Private, and returned by getRoot typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final ListView listView;

    public final TextView topTitle;

    private ActivityReportDetailsBinding(
            LinearLayout rootView,
            ListView listView,
            TextView topTitle
    ) {
        this.rootView = rootView;
        this.listView = listView;
        this.topTitle = topTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityReportDetailsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent provides layout params while attachment is deferred. When attachToParent is
        // true, parent must not be null for addView below.
        final View root = inflater.inflate(R.layout.activity_report_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportDetailsBinding bind(@NonNull View view) {
        int id;
        // A failed lookup breaks out here, leaving id set to the id just tried.
        missingId: {
            id = R.id.list_view;
            ListView listView = ViewBindings.findChildViewById(view, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.top_title;
            TextView topTitle = ViewBindings.findChildViewById(view, id);
            if (topTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A root of another type throws ClassCastException.
            return new ActivityReportDetailsBinding((LinearLayout) view, listView, topTitle);
        }
        // For example, with list_view present and top_title absent, id equals R.id.top_title and
        // the message carries its full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
