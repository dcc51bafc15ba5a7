/*
 * Binds the activity_get_county_list layout, exposing the root and its rl_title child. bind
 * searches for rl_title alone and throws a NullPointerException naming it when it is absent. The
 * inflate overloads build the tree and then call bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityGetCountyListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlTitle;

    private ActivityGetCountyListBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout rlTitle) {
        this.rootView = rootView;
        this.rlTitle = rlTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGetCountyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGetCountyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind receives the layout's root and not the parent. A
        // true attachToParent requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_get_county_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGetCountyListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException even though
            // rl_title was found.
            return new ActivityGetCountyListBinding((LinearLayout) rootView, rlTitle);
        }
        // rl_title is the only lookup, so this message can only name rl_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
