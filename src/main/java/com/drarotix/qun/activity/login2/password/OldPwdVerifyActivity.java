/*
 * Asks for the current password and checks it with PwdConfirmTask against the logged-in uid before
 * the user may set a new one. On success, the trimmed old password is passed as the "old_pwd"
 * extra to SetPwd4ModifyActivity, where SetPwdBaseActivity.modifyPwd reads it back. When that
 * screen returns RESULT_OK for request code 0, this one finishes too.
 */
package com.drarotix.qun.activity.login2.password;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.task.PwdConfirmTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public class OldPwdVerifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPwd;
    private TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_verify);

        initViews();
    }

    private void initViews() {
        ViewPwdVerify viewPwdVerify = findViewById(R.id.view_main);
        etPwd = viewPwdVerify.getEt_pwd();
        btnNext = viewPwdVerify.getBtn_next();
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnNext.getId()) {
            verifyPwd();
        }
    }

    private void verifyPwd() {
        String old_pwd = etPwd.getText().toString().trim();
        // Only the success callback moves on. A failed check leaves the user on this screen with
        // the field unchanged.
        new PwdConfirmTask("", false, this, listener, String.valueOf(Xnw.getUid()), old_pwd).execute();
    }

    private OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            openSetPwd();
        }


        @Override
        public void onFailedInUiThread(JSONObject obj, int errCode, String errMsg) {

        }
    };

    private void openSetPwd() {
        Intent i = new Intent();
        // The field is read again here instead of being cached at click time, so any edit made
        // while the check was running is what gets passed on.
        i.putExtra("old_pwd", etPwd.getText().toString().trim());
        i.setClass(this, SetPwd4ModifyActivity.class);
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used in openSetPwd.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
    }
}
