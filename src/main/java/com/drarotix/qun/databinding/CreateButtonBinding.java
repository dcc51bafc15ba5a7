/*
 * Binds the create_button layout: a LinearLayout root with two image views and a RelativeLayout
 * below it. Either inflate overload loads the layout and hands the root to bind. bind finds
 * iv_add, iv_no_result and rl_create in that order and builds the binding only if all three exist.
 * Any missing one stops binding with a NullPointerException naming its ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CreateButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView addIcon;

    @NonNull
    public final ImageView noResultIcon;

    @NonNull
    public final RelativeLayout createLayout;

    private CreateButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon,
            @NonNull ImageView noResultIcon, @NonNull RelativeLayout createLayout) {
        this.rootView = rootView;
        this.addIcon = addIcon;
        this.noResultIcon = noResultIcon;
        this.createLayout = createLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateButtonBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so the break leaves it on the view that failed. If
        // iv_add is present but iv_no_result is not, the message names iv_no_result and rl_create
        // is never searched.
        missingId: {
            id = R.id.iv_add;
            ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.iv_no_result;
            ImageView noResultIcon = ViewBindings.findChildViewById(rootView, id);
            if (noResultIcon == null) {
                break missingId;
            }

            id = R.id.rl_create;
            RelativeLayout createLayout = ViewBindings.findChildViewById(rootView, id);
            if (createLayout == null) {
                break missingId;
            }

            // Reached only after all three lookups return views. The root must be a LinearLayout
            // for the cast.
            return new CreateButtonBinding((LinearLayout) rootView, addIcon, noResultIcon,
                    createLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
