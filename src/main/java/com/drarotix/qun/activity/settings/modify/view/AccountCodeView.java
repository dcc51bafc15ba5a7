/*
 * Turns the account-and-code form into a code-only step. Once the parent constructor has inflated
 * and bound its views, it hides the extra entry points and relabels the main button.
 */
package com.drarotix.qun.activity.settings.modify.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;

/**
 * 账号验证码登录
 */
public final class AccountCodeView extends AccountView {

    public AccountCodeView(Context context) {
        super(context);
        initViews();
    }

    public AccountCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        ivLine.setVisibility(GONE);
        // INVISIBLE keeps these links' layout space, and removing their listeners makes taps on
        // them do nothing.
        tvRegister.setVisibility(INVISIBLE);
        tvRegister.setOnClickListener(null);
        tvFindPwd.setVisibility(INVISIBLE);
        tvFindPwd.setOnClickListener(null);

        tvThirdLogin.setVisibility(GONE);
        tvOverseaLogin.setVisibility(GONE);

        btnLogin.setText(R.string.next_step);
    }
}
