/*
 * Collects a mobile number and a numeric code. The get-code view and the login button hand them to
 * the base activity under the "bind_mobile" key to send or verify a code. When the base class
 * calls onBound, the number is broadcast with ACTION_MOBILE_CHANGED, cached under "mobile" for the
 * current uid, and RESULT_OK is returned before finishing. MobileBindPwdActivity waits for that
 * result.
 */
package com.drarotix.qun.activity.login2.mobile.bind;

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

public class MobileBindActivity extends BindChangeBaseActivity implements View.OnClickListener, BindChangeBaseActivity.OnBindListener {
    private MobileBindView bindView;
    private TextView getCodeView;
    private TextView loginButton;
    private EditText accountEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        // Registers onBound as the callback the base class holds.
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
        // Restricts the code field to a digit keypad.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // hand the get-code view to the base class
        codeButton = getCodeView;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id. Both values are trimmed, so " 13800138000" is sent without the
        // space.
        if (view.getId() == loginButton.getId()) {
            verifyBindCode("bind_mobile", accountEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        } else if (view.getId() == getCodeView.getId()) {
            sendBindCode(accountEdit.getText().toString().trim(), "bind_mobile");
        }
    }

    @Override
    public void onBound() {
        // The number is read from the field again when the callback fires, trimmed as in onClick,
        // so broadcast and cache carry the same string.
        sendBroadcast(new Intent(Constants.ACTION_MOBILE_CHANGED).putExtra("mobile", accountEdit.getText().toString().trim()));
        CacheMyAccountInfo.putStringPref(this, mLava.getUid(), "mobile", accountEdit.getText().toString().trim());
        // MobileBindPwdActivity finishes only on RESULT_OK with request code 0, so this must be
        // set before finish.
        setResult(RESULT_OK);
        finish();
    }
}
