/*
 * First step of binding an email: verifies the current password, and when the response has errcode
 * 0, opens EmailBindActivity for request code 0. When that screen returns RESULT_OK, this one
 * finishes too, so both leave the stack together.
 */
package com.drarotix.qun.activity.settings.modify.email.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.OldPwdVerifyManager;
import com.drarotix.qun.activity.settings.modify.view.OldPwdBaseView;

import org.json.JSONObject;

/**
 * 绑定邮箱时，验证用户密码
 *
 */
public final class EmailBindPwdActivity extends BaseActivity implements View.OnClickListener, OldPwdVerifyManager.OnNextListener {

    private final OldPwdVerifyManager verifyManager = new OldPwdVerifyManager(this, this);
    private EditText etPwd ;
    private TextView btnNext ;

    @Override
    public void onPasswordVerified(JSONObject json) {
        // optInt returns 0 when errcode is absent, so a response without that key also opens the
        // binding screen.
        if (json.optInt("errcode") == 0) {
            Intent intent = new Intent();
            intent.setClass(this, EmailBindActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves this screen open for another attempt.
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
        setContentView(R.layout.activity_email_pwd);

        initView();
    }

    private void initView() {
        final OldPwdBaseView view = findViewById(R.id.view_main);
        etPwd = view.getEt_pwd();
        btnNext = view.getBtn_next();
        // Only the next button uses this listener, so onClick checks just that id.
        btnNext.setOnClickListener(this);
    }
}
