/*
 * Collects an email address and a numeric code, and hands them to the base activity under the
 * "bind_email" key: the get-code view asks it to send a code, and the login button asks it to
 * verify the pair. When the base class calls onBound, the address is broadcast, cached for the
 * current uid, and RESULT_OK is returned before the screen closes.
 */
package com.drarotix.qun.activity.login2.email.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.BindChangeBaseActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;

public class EmailBindActivity extends BindChangeBaseActivity implements View.OnClickListener, BindChangeBaseActivity.OnBindListener {
    private EmailBindView bindView;
    private TextView getCodeView;
    private TextView loginButton;
    private EditText accountEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_bind);
        // Registers this activity's onBound as the callback the base class holds.
        setBindListener(this);

        initViews();
    }

    private void initViews() {
        bindView = findViewById(R.id.view_main);

        getCodeView = bindView.getTv_get_code();
        getCodeView.setOnClickListener(this);

        loginButton = bindView.getBtn_login();
        loginButton.setOnClickListener(this);

        accountEdit = bindView.getEt_account();
        codeEdit = bindView.getEt_code();
        // The numeric input type brings up a digit keypad for the code field.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // hand the get-code view to the base class
        codeButton = getCodeView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == loginButton.getId()) {
            verifyBindCode("bind_email", accountEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        } else if (view.getId() == getCodeView.getId()) {
            sendBindCode(accountEdit.getText().toString().trim(), "bind_email");
        }

    }

    @Override
    public void onBound() {
        // The account field is read again at callback time and trimmed as in onClick. The
        // broadcast extra and the cached "email" value therefore match what was submitted, unless
        // the field changed in between.
        sendBroadcast(new Intent(Constants.ACTION_EMAIL_CHANGED).putExtra("email", accountEdit.getText().toString().trim()));
        CacheMyAccountInfo.putStringPref(this, mLava.getUid(), "email", accountEdit.getText().toString().trim());
        // EmailBindPwdActivity checks for RESULT_OK before finishing itself, so both screens close
        // together.
        setResult(RESULT_OK);
        finish();
    }
}
