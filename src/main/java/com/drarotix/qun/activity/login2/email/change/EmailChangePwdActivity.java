/*
 * Password gate for changing the email: the base activity verifies the current password. onNext
 * then opens EmailChangeActivity for result with request code 0, and a RESULT_OK from it closes
 * this screen as well.
 */
package com.drarotix.qun.activity.login2.email.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.OldPwdVerifyBaseActivity;

import org.json.JSONObject;

public class EmailChangePwdActivity extends OldPwdVerifyBaseActivity implements View.OnClickListener, OldPwdVerifyBaseActivity.OnNextListener {
    private EmailChangePwdView pwdView;
    private EditText pwdEdit;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_change_pwd);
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
            // The password is trimmed before the base class verifies it.
            verifyOldPassword(pwdEdit.getText().toString().trim());
        }
    }

    @Override
    public void onNext(JSONObject data) {
        // The reply passed in is not read here; reaching onNext is enough to open the change
        // screen.
        Intent intent = new Intent();
        intent.setClass(this, EmailChangeActivity.class);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the change screen returns RESULT_CANCELED, which keeps this screen
        // open so the user can retry.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }

    }
}
