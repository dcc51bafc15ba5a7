/*
 * Turns the AccountView form into account-and-password login. The second field becomes a masked
 * password input, the get-code link is hidden, and the login, register and find-password views
 * send their taps to this view's onClick.
 */
package com.drarotix.qun.activity.login2.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

/**
 * 账号密码的登录
 */
public class LoginViewAccount extends AccountView {

    public LoginViewAccount(Context context) {
        super(context);
        initViews();
    }

    public LoginViewAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        etAccount.setHint(R.string.str_hint_account2);
        title2.setText(R.string.password);
        etCode.setHint(R.string.hint_input_pwd_please);
        etCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        getCodeView.setVisibility(View.GONE);
        // The base class already registered these. Adding the watcher again makes afterTextChanged
        // run twice per edit, both times reaching the same state. Taps on the login, register and
        // find-password views match no case in onClick and only recompute the button.
        etAccount.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountClearView.setOnClickListener(this);
        codeClearView.setVisibility(View.INVISIBLE);
        registerView.setOnClickListener(this);
        findPwdView.setOnClickListener(this);
    }

}
