/*
 * First step of binding a mobile number: the user enters the current password, OldPwdVerifyManager
 * checks it, and on success MobileBindActivity is opened for a result. A click on the next button
 * starts the check, and the manager answers through onPasswordVerified. When the bind screen
 * returns RESULT_OK under request code 0, this screen closes too; any other result leaves it open
 * for another try.
 */
package com.drarotix.qun.activity.settings.modify.mobile.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.OldPwdVerifyManager;

import org.json.JSONObject;

public final class MobileBindPwdActivity extends BaseActivity implements View.OnClickListener,OldPwdVerifyManager.OnNextListener {
    private final OldPwdVerifyManager verifyManager = new OldPwdVerifyManager(this, this);
    private MobileBindPwdView pwdView;
    private EditText pwdEdit;
    private TextView nextButton;

    private void initView() {
        pwdView = findViewById(R.id.view_main);
        pwdEdit = pwdView.getEt_pwd();
        nextButton = pwdView.getBtn_next();

        nextButton.setOnClickListener(this);
    }

    @Override
    public void onPasswordVerified(JSONObject data) {
        Intent intent = new Intent();
        intent.setClass(this, MobileBindActivity.class);
        // Request code 0 is the value onActivityResult matches; the JSON passed to this callback
        // is not read.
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
        // Comparing ids lets one listener serve several views, although only the next button is
        // registered.
        if (v.getId() == nextButton.getId()) {
            verifyManager.verifyPassword(pwdEdit.getText().toString().trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_bind_pwd);

        initView();
    }
}
