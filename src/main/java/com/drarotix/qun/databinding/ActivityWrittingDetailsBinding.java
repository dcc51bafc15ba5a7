/*
 * Holds the two required children of the activity_writting_details layout, a ListView and a
 * RelativeLayout, alongside the LinearLayout root. bind checks list_view then rl_title, builds the
 * holder when both exist and otherwise throws with the absent ID's name; the inflate methods
 * create the root and pass it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityWrittingDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final RelativeLayout rlTitle;

    private ActivityWrittingDetailsBinding(
            @NonNull LinearLayout rootView,
            @NonNull ListView listView,
            @NonNull RelativeLayout rlTitle) {
        this.rootView = rootView;
        this.listView = listView;
        this.rlTitle = rlTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWrittingDetailsBinding bind(@NonNull View view) {
        // If list_view and rl_title are both missing, only list_view is reported, because the
        // first failed lookup breaks out at once.
        int id;
        missingId:
        {
            id = R.id.list_view;
            ListView listView = ViewBindings.findChildViewById(view, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(view, id);
            if (rlTitle == null) {
                break missingId;
            }

            return new ActivityWrittingDetailsBinding((LinearLayout) view, listView, rlTitle);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWrittingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller places getRoot() in a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWrittingDetailsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_writting_details, parent, false);
        // Added only after inflation with attach false, so bind runs on the layout root, not on
        // the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
