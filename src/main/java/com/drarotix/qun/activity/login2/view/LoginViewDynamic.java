/*
 * Sets up the AccountView form for one-time-code login. It changes the account hint, shows a tip
 * line, and hides the divider, register and find-password entries with their listeners removed.
 */
package com.drarotix.qun.activity.login2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

/**
 * 动态密码的登录
 */
public class LoginViewDynamic extends AccountView {

    public LoginViewDynamic(Context context) {
        super(context);
        initViews();
    }

    public LoginViewDynamic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        etAccount.setHint(R.string.str_dynamic_account_hint);
        // The tip is set as a hint, so it shows only while the tip view holds no text.
        tipView.setHint(R.string.str_dynamic_hint);
        tipView.setVisibility(View.VISIBLE);

        lineView.setVisibility(View.INVISIBLE);
        registerView.setVisibility(View.INVISIBLE);
        registerView.setOnClickListener(null);
        findPwdView.setVisibility(View.INVISIBLE);
        findPwdView.setOnClickListener(null);
    }
}
