/*
 * First step of binding an email: the user re-enters the current password and the base activity
 * verifies it. If the reply's errcode is 0, onNext opens EmailBindActivity for result with request
 * code 0. When that screen returns RESULT_OK this one finishes too, so the user lands back where
 * the flow started.
 */
package com.drarotix.qun.activity.login2.email.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.OldPwdVerifyBaseActivity;
import com.drarotix.qun.activity.login2.view.OldPwdBaseView;

import org.json.JSONObject;

public class EmailBindPwdActivity extends OldPwdVerifyBaseActivity implements View.OnClickListener, OldPwdVerifyBaseActivity.OnNextListener {
    private OldPwdBaseView pwdView;
    private EditText pwdEdit;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_pwd);
        setOnNextListener(this);

        initViews();
    }

    private void initViews() {
        pwdView = findViewById(R.id.view_main);
        pwdEdit = pwdView.getEt_pwd();

        nextButton = pwdView.getBtn_next();
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == nextButton.getId()) {
            // The password is trimmed, so leading and trailing spaces are dropped before
            // verification.
            verifyOldPassword(pwdEdit.getText().toString().trim());
        }
    }

    @Override
    public void onNext(JSONObject data) {
        // optInt yields 0 when "errcode" is absent, so a reply without that key also proceeds. Any
        // other code leaves the user on this screen.
        if (data.optInt("errcode") == 0) {
            Intent intent = new Intent();
            intent.setClass(this, EmailBindActivity.class);
            startActivityForResult(intent, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }

    }
}
