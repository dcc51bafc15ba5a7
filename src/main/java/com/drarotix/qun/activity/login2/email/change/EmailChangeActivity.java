/*
 * Collects a new email address and a numeric code for changing the bound email. Clicks pass both
 * to the base activity's send and verify methods under the same "bind_email" key used for
 * first-time binding. When the base class calls onBound, the new address is broadcast with
 * ACTION_EMAIL_CHANGED and stored under "email" for the current uid. RESULT_OK is then returned
 * before finishing, which is what EmailChangePwdActivity waits for.
 */
package com.drarotix.qun.activity.login2.email.change;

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

public class EmailChangeActivity extends BindChangeBaseActivity implements View.OnClickListener, BindChangeBaseActivity.OnBindListener {
    private EmailChangeView changeView;
    private TextView getCodeView;
    private TextView loginButton;
    private EditText accountEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_change);
        // Registers onBound as the callback the base class holds.
        setBindListener(this);

        initViews();
    }

    private void initViews() {
        changeView = findViewById(R.id.view_main);

        getCodeView = changeView.getTv_get_code();
        getCodeView.setOnClickListener(this);

        loginButton = changeView.getBtn_login();
        loginButton.setOnClickListener(this);

        accountEdit = changeView.getEt_account();
        codeEdit = changeView.getEt_code();
        // Restricts the code field to a digit keypad.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // hand the get-code view to the base class
        codeButton = getCodeView;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, and both fields are trimmed before they reach the base class.
        if (view.getId() == loginButton.getId()) {
            verifyBindCode("bind_email", accountEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        } else if (view.getId() == getCodeView.getId()) {
            sendBindCode(accountEdit.getText().toString().trim(), "bind_email");
        }
    }

    @Override
    public void onBound() {
        // The field is read again when the callback fires, so the broadcast and the cached value
        // carry whatever the field holds at that moment, trimmed.
        sendBroadcast(new Intent(Constants.ACTION_EMAIL_CHANGED).putExtra("email", accountEdit.getText().toString().trim()));
        CacheMyAccountInfo.putStringPref(this, mLava.getUid(), "email", accountEdit.getText().toString().trim());
        // The result must be set before finish so the caller's onActivityResult sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
