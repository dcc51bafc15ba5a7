/*
 * Binds the activity_user_name_modify layout, a LinearLayout root with one required descendant of
 * the app's ViewInfoModify type. Both inflate methods inflate the layout and call bind, which
 * either finds that descendant or throws a NullPointerException carrying its resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.myinfo.view.ViewInfoModify;

public final class ActivityUserNameModifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the id view, not under a name matching the field. Renaming either side means
     * updating the other.
     */
    @NonNull
    public final ViewInfoModify viewInfoModify;

    private ActivityUserNameModifyBinding(@NonNull LinearLayout rootView,
            @NonNull ViewInfoModify viewInfoModify) {
        this.rootView = rootView;
        this.viewInfoModify = viewInfoModify;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserNameModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the root to parent only when attachToParent is true, so that
     * case needs a non-null parent.
     */
    @NonNull
    public static ActivityUserNameModifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_name_modify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserNameModifyBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the view if it is missing.
        int id;
        missingId: {
            id = R.id.view;
            ViewInfoModify viewInfoModify = ViewBindings.findChildViewById(rootView, id);
            if (viewInfoModify == null) {
                break missingId;
            }

            // The cast runs only once the single lookup has succeeded. A non-LinearLayout root
            // throws ClassCastException here.
            return new ActivityUserNameModifyBinding((LinearLayout) rootView, viewInfoModify);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
