/*
 * Reuses the AccountView account-and-code form as a first step. It removes the divider, register,
 * find-password, third-party and overseas entries and relabels the main button as next step.
 */
package com.drarotix.qun.activity.login2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

/**
 * 账号、短信验证码的登录
 */
public class AccountCodeView extends AccountView {

    public AccountCodeView(Context context) {
        super(context);
        initViews();
    }

    public AccountCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        lineView.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the space these links took up, and their click listeners
        // are removed so they do nothing.
        registerView.setVisibility(View.INVISIBLE);
        registerView.setOnClickListener(null);
        findPwdView.setVisibility(View.INVISIBLE);
        findPwdView.setOnClickListener(null);
        thirdLoginView.setVisibility(View.GONE);
        overseaLoginView.setVisibility(View.GONE);
        loginButton.setText(R.string.next_step);
    }
}
