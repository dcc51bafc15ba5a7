/*
 * Guards the mobile change: the user must confirm the current password before MobileChangeActivity
 * opens. The Next click passes the trimmed password to verifyOldPassword in
 * OldPwdVerifyBaseActivity, whose success callback onNext starts the change screen with request
 * code 0. A RESULT_OK reply for that code finishes this screen as well.
 */
package com.drarotix.qun.activity.login2.mobile.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.OldPwdVerifyBaseActivity;

import org.json.JSONObject;

public class MobileChangePwdActivity extends OldPwdVerifyBaseActivity implements View.OnClickListener,
        OldPwdVerifyBaseActivity.OnNextListener {

    private MobileChangePwdView mainView;

    private EditText etPwd;
    private TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_change_pwd);

        setOnNextListener(this);

        initViews();
    }

    private void initViews() {
        mainView = findViewById(R.id.view_main);
        etPwd = mainView.getEt_pwd();
        btnNext = mainView.getBtn_next();
        btnNext.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == btnNext.getId()) {

            verifyOldPassword(etPwd.getText().toString().trim());
        }
    }

    @Override
    public void onNext(JSONObject obj) {
        Intent i = new Intent();
        i.setClass(this, MobileChangeActivity.class);
        // Request code 0 is the value onActivityResult checks, so the two must change together.
        startActivityForResult(i, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, for example the user backing out of the change screen, keeps this
        // screen open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
    }
}
