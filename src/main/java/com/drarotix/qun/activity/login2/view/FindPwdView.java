/*
 * Reuses the AccountView form for recovering a password. It hides the register, find-password and
 * third-party entries, drops their click listeners and relabels the main button as next step. Only
 * the XML constructor is defined, so this view is built from layouts.
 */
package com.drarotix.qun.activity.login2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

/**
 * 找回密码
 */
public class FindPwdView extends AccountView {

    public FindPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        registerView.setVisibility(View.INVISIBLE);
        registerView.setOnClickListener(null);
        findPwdView.setVisibility(View.INVISIBLE);
        findPwdView.setOnClickListener(null);
        thirdLoginView.setVisibility(View.GONE);
        loginButton.setText(R.string.next_step);
    }
}
