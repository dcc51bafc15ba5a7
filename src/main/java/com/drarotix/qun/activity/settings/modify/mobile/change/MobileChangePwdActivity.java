/*
 * First step of changing the mobile number: the current password is checked by
 * OldPwdVerifyManager, and on success MobileChangeActivity is opened with request code 0. A
 * RESULT_OK from that screen under that code finishes this one as well, ending the flow. A
 * forgot-password link is made visible only when AppStatic.getSLogin() returns 1; otherwise it
 * keeps the visibility the layout gives it.
 */
package com.drarotix.qun.activity.settings.modify.mobile.change;

import android.app.Activity;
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

public final class MobileChangePwdActivity extends BaseActivity implements View.OnClickListener,OldPwdVerifyManager.OnNextListener {
    private final OldPwdVerifyManager verifyManager = new OldPwdVerifyManager(this, this);
    private MobileChangePwdView pwdView;
    private EditText pwdEdit;
    private TextView forgetView;
    private TextView nextButton;

    private void updateForgetVisibility() {
        // There is no else branch, so this check can only show the link and never hides it; it
        // runs once, from onCreate.
        if (AppStatic.getSLogin() == 1) {
            forgetView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        pwdView = findViewById(R.id.view_main);
        pwdEdit = pwdView.getEt_pwd();
        forgetView = pwdView.getTvForget();
        nextButton = pwdView.getBtn_next();

        nextButton.setOnClickListener(this);
    }

    @Override
    public void onPasswordVerified(JSONObject data) {
        Intent intent = new Intent();
        intent.setClass(this, MobileChangeActivity.class);
        // Request code 0 is what onActivityResult matches to close this screen.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 0 == requestCode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {
            // The typed password is trimmed before the check, so leading or trailing spaces are
            // not part of it.
            verifyManager.verifyPassword(pwdEdit.getText().toString().trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_change_pwd);

        initView();
        // Must come after initView, which assigns forgetView.
        updateForgetVisibility();
    }
}
