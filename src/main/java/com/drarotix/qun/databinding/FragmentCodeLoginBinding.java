/*
 * Gives typed access to the four required views of the quick-login layout,
 * R.layout.fragment_code_login: the agreement view, the login button, a hint text and the
 * verification-code view. inflate builds the tree and delegates to bind, which can also wrap a
 * tree inflated elsewhere. bind looks up the children in a fixed order and builds the binding only
 * when all of them exist. Otherwise it throws with the name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.view.AgreementView;
import com.drarotix.qun.activity.login.view.VerifyCodeView;

/**
 * 快速登陆
 */
public final class FragmentCodeLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AgreementView agreementView;

    /**
     * Typed as a plain Button from btn_login; click handling is attached by whoever holds the
     * binding, not here.
     */
    @NonNull
    public final Button loginButton;

    @NonNull
    public final TextView dynamicHintText;

    @NonNull
    public final VerifyCodeView verifyCodeView;

    private FragmentCodeLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull AgreementView agreementView, @NonNull Button loginButton,
            @NonNull TextView dynamicHintText, @NonNull VerifyCodeView verifyCodeView) {
        this.rootView = rootView;
        this.agreementView = agreementView;
        this.loginButton = loginButton;
        this.dynamicHintText = dynamicHintText;
        this.verifyCodeView = verifyCodeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root ends up in no hierarchy
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and calling addView separately means the returned
        // binding always wraps the layout's root view. If attachToParent is true, parent must not
        // be null.
        View root = inflater.inflate(R.layout.fragment_code_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCodeLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step records its id before searching, so when a lookup returns null the break
        // leaves id pointing at that view's resource.
        missingId: {
            id = R.id.agreement_view;
            AgreementView agreementView = ViewBindings.findChildViewById(rootView, id);
            if (agreementView == null) {
                break missingId;
            }

            id = R.id.btn_login;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.tv_dynamic_hint;
            TextView dynamicHintText = ViewBindings.findChildViewById(rootView, id);
            if (dynamicHintText == null) {
                break missingId;
            }

            id = R.id.verify_code_view;
            VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all four children are found; a
            // root of another type fails with ClassCastException at this point.
            return new FragmentCodeLoginBinding((ConstraintLayout) rootView, agreementView,
                    loginButton, dynamicHintText, verifyCodeView);
        }
        // Runs only after a break; for example, a layout without btn_login stops at the second
        // lookup, and the message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
