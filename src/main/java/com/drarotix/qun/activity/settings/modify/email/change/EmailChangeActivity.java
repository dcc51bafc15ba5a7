/*
 * Screen where the user enters a new email address and the code sent to it. The get-code view
 * requests a code through BindChangeManager and shows its countdown. The submit button verifies
 * the code, and both requests use business type bind_email. On success the trimmed address is
 * broadcast under ACTION_EMAIL_CHANGED and stored for the current uid. The screen then returns
 * RESULT_OK, which makes EmailChangePwdActivity finish too.
 */
package com.drarotix.qun.activity.settings.modify.email.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.BindChangeManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;

/**
 * 更改邮箱
 */
public final class EmailChangeActivity extends BaseActivity implements BindChangeManager.OnBindListener {

    private EditText etAccount ;
    private EditText etCode ;
    /**
     * Built during field initialisation with this activity as host and listener; initView later
     * gives it the countdown view.
     */
    private final BindChangeManager bindManager = new BindChangeManager(this, this);


    @Override
    public void onBindSucceeded() {
        // The new address is taken from the field at the moment verification succeeds.
        sendBroadcast(new Intent(Constants.ACTION_EMAIL_CHANGED).putExtra("email", etAccount.getText().toString().trim()));
        CacheMyAccountInfo.putStringPref(this, AppUtils.getCurrentUid(), "email", etAccount.getText().toString().trim());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_change);

        initView();
    }

    private void onGetCodeClick(View view) {
        bindManager.sendCode(etAccount.getText().toString().trim(), "bind_email");
    }


    private void onLoginClick(View view) {
        // verifyCode takes the business type first, while sendCode takes it second.
        bindManager.verifyCode("bind_email", etAccount.getText().toString().trim(), etCode.getText().toString().trim());
    }

    private void initView() {
        final EmailChangeView view = findViewById(R.id.view_main);
        final TextView tv_get_code = view.getTv_get_code();
        tv_get_code.setOnClickListener(v -> onGetCodeClick(v));
        view.getBtn_login().setOnClickListener(v -> onLoginClick(v));
        etAccount = view.getEt_account();
        etCode = view.getEt_code();
        // Restricts the code field to numeric input.
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This must be set before a send succeeds, since the countdown dereferences this view.
        bindManager.setCountdownView(tv_get_code);
    }
}
