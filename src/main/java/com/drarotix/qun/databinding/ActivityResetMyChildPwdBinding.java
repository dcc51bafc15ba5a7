/*
 * Wraps the view tree of activity_reset_my_child_pwd, rooted at a RelativeLayout, and exposes the
 * et_pwd field and a nested TitleCommonBinding. The nested binding is built from the child with id
 * rl_1 and stored in the field titleCommon. bind finds et_pwd, then rl_1, and throws a
 * NullPointerException naming the first missing id. Anything thrown by the nested bind propagates
 * unchanged.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityResetMyChildPwdBinding implements androidx.viewbinding.ViewBinding {

    private final RelativeLayout rootView;

    public final XnwEditText etPwd;

    /**
     * Built by TitleCommonBinding.bind from the view with id rl_1, so this field's name and the id
     * it comes from differ.
     */
    public final TitleCommonBinding titleCommon;

    private ActivityResetMyChildPwdBinding(
            RelativeLayout rootView,
            XnwEditText etPwd,
            TitleCommonBinding titleCommon
    ) {
        this.rootView = rootView;
        this.etPwd = etPwd;
        this.titleCommon = titleCommon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityResetMyChildPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityResetMyChildPwdBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent lends layout params while attaching waits for the check below. attachToParent
        // true needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_reset_my_child_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResetMyChildPwdBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.et_pwd;
            XnwEditText etPwd = ViewBindings.findChildViewById(view, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.rl_1;
            // Looked up as a plain View, since it only serves as the root handed to
            // TitleCommonBinding.bind.
            View rl1 = ViewBindings.findChildViewById(view, id);
            if (rl1 == null) {
                break missingId;
            }
            TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

            // The root is cast to RelativeLayout. A root of another type throws ClassCastException
            // here.
            return new ActivityResetMyChildPwdBinding((RelativeLayout) view, etPwd, binding_rl1);
        }
        // For example, if et_pwd is absent, id equals R.id.et_pwd, and rl_1 is never looked up or
        // bound.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
