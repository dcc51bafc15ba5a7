/*
 * Wraps the view tree of activity_register, rooted at a ConstraintLayout, and exposes seven of its
 * children as public final fields. These include the AgreementView, VerifyCodeView, AppTitleBar
 * and XnwEditText widgets. Callers get a binding from an inflate overload, which inflates and then
 * delegates, or by passing an existing root to bind. bind resolves the ids in field order and
 * throws a NullPointerException naming the first one it cannot find, so it returns a binding only
 * when all seven views are present.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.view.AgreementView;
import com.drarotix.qun.activity.login.view.VerifyCodeView;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.AppTitleBar;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityRegisterBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Private, and returned by getRoot typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final AgreementView agreementView;

    public final AppTitleBar appTitleBar;

    public final Button btnRegister;

    public final XnwEditText etPassword;

    public final ImageView ivDeletePwd;

    /**
     * Declared as a plain View, so the lookup demands nothing beyond the presence of a view with
     * this id.
     */
    public final View line;

    public final VerifyCodeView verifyCodeView;

    /**
     * Called only from bind, after every argument has been found non-null.
     */
    private ActivityRegisterBinding(
            ConstraintLayout rootView,
            AgreementView agreementView,
            AppTitleBar appTitleBar,
            Button btnRegister,
            XnwEditText etPassword,
            ImageView ivDeletePwd,
            View line,
            VerifyCodeView verifyCodeView
    ) {
        this.rootView = rootView;
        this.agreementView = agreementView;
        this.appTitleBar = appTitleBar;
        this.btnRegister = btnRegister;
        this.etPassword = etPassword;
        this.ivDeletePwd = ivDeletePwd;
        this.line = line;
        this.verifyCodeView = verifyCodeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityRegisterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent lends layout params without attaching. Attaching happens below only when
        // asked, and then parent must not be null.
        final View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view) {
        int id;
        // Any failed lookup breaks out of this block with id still set to the failing id, skipping
        // the return.
        missingId: {
            id = R.id.agreement_view;
            AgreementView agreementView = ViewBindings.findChildViewById(view, id);
            if (agreementView == null) {
                break missingId;
            }

            id = R.id.app_title_bar;
            AppTitleBar appTitleBar = ViewBindings.findChildViewById(view, id);
            if (appTitleBar == null) {
                break missingId;
            }

            id = R.id.btn_register;
            Button btnRegister = ViewBindings.findChildViewById(view, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.et_password;
            XnwEditText etPassword = ViewBindings.findChildViewById(view, id);
            if (etPassword == null) {
                // The type of this assignment drives the generic lookup, so a view of another
                // class under et_password raises ClassCastException rather than taking the
                // missing-id path.
                break missingId;
            }

            id = R.id.iv_delete_pwd;
            ImageView ivDeletePwd = ViewBindings.findChildViewById(view, id);
            if (ivDeletePwd == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(view, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.verify_code_view;
            VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(view, id);
            if (verifyCodeView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. A root of another type throws
            // ClassCastException here.
            return new ActivityRegisterBinding((ConstraintLayout) view, agreementView, appTitleBar, btnRegister, etPassword, ivDeletePwd, line, verifyCodeView);
        }
        // For example, if iv_delete_pwd is missing, agreement_view, app_title_bar, btn_register
        // and et_password have been found, and id equals R.id.iv_delete_pwd. line and
        // verify_code_view are never looked up.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
