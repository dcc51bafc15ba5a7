/*
 * Wraps the view tree of activity_report_select_chapter, rooted at a LinearLayout, and exposes its
 * title bar and RecyclerView as public final fields. inflate builds the tree and passes the root
 * to bind. bind looks up app_title_bar and then recycler_view, and returns the binding only when
 * both are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityReportSelectChapterBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Private, and returned by getRoot typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final AppTitleBar appTitleBar;

    public final RecyclerView recyclerView;

    private ActivityReportSelectChapterBinding(
            LinearLayout rootView,
            AppTitleBar appTitleBar,
            RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.appTitleBar = appTitleBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityReportSelectChapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityReportSelectChapterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent shapes the root's layout params without attaching it. Attaching happens below
        // only on request, which needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_report_select_chapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportSelectChapterBinding bind(@NonNull View view) {
        int id;
        // Any missing view breaks out of this block, keeping the failing id in id for the message.
        missingId: {
            id = R.id.app_title_bar;
            AppTitleBar appTitleBar = ViewBindings.findChildViewById(view, id);
            if (appTitleBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A root of another type throws ClassCastException
            // instead of producing a binding.
            return new ActivityReportSelectChapterBinding((LinearLayout) view, appTitleBar, recyclerView);
        }
        // For example, if app_title_bar is missing, id equals R.id.app_title_bar and recycler_view
        // is never looked up.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
