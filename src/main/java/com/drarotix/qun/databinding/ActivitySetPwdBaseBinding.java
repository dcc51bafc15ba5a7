/*
 * Binds the activity_set_pwd_base layout. inflate builds the view tree, and bind fetches three
 * children by id in order: a RelativeLayout, a TextView and the app's SetPwdView. It hands them,
 * with the root cast to LinearLayout, to the private constructor. The first id not found ends bind
 * with a NullPointerException naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.SetPwdView;

public final class ActivitySetPwdBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as SetPwdView, so the element with id view_set_pwd must be that class or a subclass;
     * otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SetPwdView viewSetPwd;

    private ActivitySetPwdBaseBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle,
            @NonNull SetPwdView viewSetPwd) {
        this.rootView = rootView;
        this.rlTitle = rlTitle;
        this.tvTitle = tvTitle;
        this.viewSetPwd = viewSetPwd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetPwdBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetPwdBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps root as the layout's own top view, which bind
        // needs; addView below attaches it only when asked.
        View root = inflater.inflate(R.layout.activity_set_pwd_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetPwdBaseBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id so it can be reported.
        int id;
        // If rl_title and tv_title resolve but view_set_pwd does not, id still holds
        // R.id.view_set_pwd after the break, and the message names view_set_pwd.
        missingId: {
            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_set_pwd;
            SetPwdView viewSetPwd = ViewBindings.findChildViewById(rootView, id);
            if (viewSetPwd == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, matching the type getRoot
            // returns.
            return new ActivitySetPwdBaseBinding((LinearLayout) rootView, rlTitle, tvTitle, viewSetPwd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
