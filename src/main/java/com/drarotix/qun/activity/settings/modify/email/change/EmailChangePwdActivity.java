/*
 * First step of changing the email: verifies the current password, then opens EmailChangeActivity
 * for request code 0. onPasswordVerified opens the next screen whenever the request succeeds,
 * without reading errcode. When the change screen returns RESULT_OK, this screen finishes as well.
 * A forget-password link is made visible only when AppStatic.getSLogin() returns 1.
 */
package com.drarotix.qun.activity.settings.modify.email.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.OldPwdVerifyManager;
import com.drarotix.qun.model.AppStatic;

import org.json.JSONObject;

/**
 * 更改邮箱时，验证用户密码
 */
public final class EmailChangePwdActivity extends BaseActivity implements View.OnClickListener, OldPwdVerifyManager.OnNextListener {

    private final OldPwdVerifyManager verifyManager = new OldPwdVerifyManager(this, this);
    private EditText etPwd ;
    private TextView btnNext ;
    private EmailChangePwdView pwdView;
    private TextView tvForget ;

    @Override
    public void onPasswordVerified(JSONObject json) {
        Intent intent = new Intent();
        intent.setClass(this, EmailChangeActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open so the user can try again.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnNext.getId()) {
            verifyManager.verifyPassword(etPwd.getText().toString().trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_change_pwd);

        initView();
        // Must run after initView, which assigns tvForget.
        showForgetLink();
    }

    private void initView() {
        pwdView = findViewById(R.id.view_main);
        etPwd = pwdView.getEt_pwd();
        tvForget = pwdView.getTvForget();
        btnNext = pwdView.getBtn_next();
        btnNext.setOnClickListener(this);
    }

    /**
     * 当 AppStatic.getSLogin() 为 1 时，显示“忘记密码”链接
     */
    private void showForgetLink() {
        // For any other value the link keeps the visibility the layout gives it.
        if (AppStatic.getSLogin() == 1) {
            tvForget.setVisibility(View.VISIBLE);
        }
    }
}
