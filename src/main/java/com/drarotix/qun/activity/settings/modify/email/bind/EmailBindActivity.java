/*
 * Screen where the user enters an email address and the code sent to it, to bind that address. The
 * get-code view asks BindChangeManager for a code of type bind_email and also serves as its
 * countdown view, while the submit button asks it to verify the code. On success the trimmed
 * address is broadcast and cached for the current uid. The screen then finishes with RESULT_OK,
 * which makes EmailBindPwdActivity finish as well.
 */
package com.drarotix.qun.activity.settings.modify.email.bind;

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
 * 绑定邮箱
 */
public final class EmailBindActivity extends BaseActivity implements View.OnClickListener, BindChangeManager.OnBindListener {

    private EditText etAccount ;
    private EditText etCode ;
    private TextView tvGetCode ;
    private TextView btnLogin ;
    /**
     * Built during field initialisation with this activity as both host and listener. It has no
     * view to update until initView passes one in.
     */
    private final BindChangeManager bindManager = new BindChangeManager(this, this);


    @Override
    public void onBindSucceeded() {
        // The address is read from the field again here, so it is the text present when
        // verification succeeds.
        sendBroadcast(new Intent(Constants.ACTION_EMAIL_CHANGED).putExtra("email", etAccount.getText().toString().trim()));
        CacheMyAccountInfo.putStringPref(this, AppUtils.getCurrentUid(), "email", etAccount.getText().toString().trim());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps the two views to the same requests that onGetCodeClick and onLoginClick make.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btnLogin.getId()) {
            bindManager.verifyCode("bind_email", etAccount.getText().toString().trim(), etCode.getText().toString().trim());
        } else if (v.getId() == tvGetCode.getId()) {
            bindManager.sendCode(etAccount.getText().toString().trim(), "bind_email");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_bind);

        initView();
    }

    private void onGetCodeClick(View view) {
        bindManager.sendCode(etAccount.getText().toString().trim(), "bind_email");
    }


    private void onLoginClick(View view) {
        bindManager.verifyCode("bind_email", etAccount.getText().toString().trim(), etCode.getText().toString().trim());
    }

    private void initView() {
        final EmailBindView view = findViewById(R.id.view_main);
        tvGetCode = view.getTv_get_code();
        tvGetCode.setOnClickListener(v -> onGetCodeClick(v));
        btnLogin = view.getBtn_login();
        btnLogin.setOnClickListener(v -> onLoginClick(v));
        etAccount = view.getEt_account();
        etCode = view.getEt_code();
        // Restricts the code field to numeric input.
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This must happen before any send request completes, because the countdown writes to this
        // view.
        bindManager.setCountdownView(tvGetCode);
    }
}
