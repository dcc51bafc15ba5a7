/*
 * Binds the activity_function_manager layout, an AppTitleBar and three RecyclerViews, as typed
 * fields. bind requires all four children and throws a NullPointerException naming the first one
 * it cannot find, and the inflate overloads inflate the layout and then call bind. No adapter or
 * layout manager is set here, so each RecyclerView is handed over as the layout inflates it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivityFunctionManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppTitleBar appTitleBar;

    @NonNull
    public final RecyclerView fixRecyclerView;

    @NonNull
    public final RecyclerView selectRecyclerView;

    @NonNull
    public final RecyclerView unSelectRecyclerView;

    private ActivityFunctionManagerBinding(@NonNull LinearLayout rootView,
            @NonNull AppTitleBar appTitleBar, @NonNull RecyclerView fixRecyclerView,
            @NonNull RecyclerView selectRecyclerView, @NonNull RecyclerView unSelectRecyclerView) {
        this.rootView = rootView;
        this.appTitleBar = appTitleBar;
        this.fixRecyclerView = fixRecyclerView;
        this.selectRecyclerView = selectRecyclerView;
        this.unSelectRecyclerView = unSelectRecyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFunctionManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFunctionManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind searches from the layout's own root. The manual
        // addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_function_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFunctionManagerBinding bind(@NonNull View rootView) {
        int id;
        // A missing child leaves the labeled block with id still set to that child's id. If
        // fixRecyclerView is found but selectRecyclerView is not, the exception names
        // selectRecyclerView, and unSelectRecyclerView is never searched.
        missingId:
        {
            id = R.id.app_title_bar;
            AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (appTitleBar == null) {
                break missingId;
            }

            id = R.id.fixRecyclerView;
            RecyclerView fixRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fixRecyclerView == null) {
                break missingId;
            }

            id = R.id.selectRecyclerView;
            RecyclerView selectRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (selectRecyclerView == null) {
                break missingId;
            }

            id = R.id.unSelectRecyclerView;
            RecyclerView unSelectRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (unSelectRecyclerView == null) {
                break missingId;
            }

            // This line is reached only when all four lookups return a view. A root that is not a
            // LinearLayout throws ClassCastException here instead of the NullPointerException
            // below.
            return new ActivityFunctionManagerBinding((LinearLayout) rootView, appTitleBar,
                    fixRecyclerView, selectRecyclerView, unSelectRecyclerView);
        }
        // getResourceName gives the package:type/entry name of the id that failed, and that name
        // is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
