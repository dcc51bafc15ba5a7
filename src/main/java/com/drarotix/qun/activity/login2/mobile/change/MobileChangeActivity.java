/*
 * Lets the user enter a new mobile number, request a verification code for it and submit that code
 * to bind the number, with the network calls made by BindChangeBaseActivity. Clicks on the
 * get-code and submit views go to sendBindCode and verifyBindCode under the "bind_mobile" scene.
 * When the base class reports success through onBound, the new number is broadcast and cached
 * under the current uid, and the screen closes with RESULT_OK.
 */
package com.drarotix.qun.activity.login2.mobile.change;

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

public class MobileChangeActivity extends BindChangeBaseActivity implements View.OnClickListener,
        BindChangeBaseActivity.OnBindListener {

    private MobileChangeView mainView;

    private TextView btnLogin;
    private TextView tvGetCode;
    private EditText etAccount;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_change);

        // Registering the listener before the views exist means the base class can call onBound
        // whenever a verification succeeds.
        setBindListener(this);

        initViews();
    }

    private void initViews() {

        mainView = findViewById(R.id.view_main);

        tvGetCode = mainView.getTv_get_code();
        tvGetCode.setOnClickListener(this);

        btnLogin = mainView.getBtn_login();
        btnLogin.setOnClickListener(this);

        etAccount = mainView.getEt_account();
        // Both fields take only digits, because the account here is a mobile number and the code
        // is numeric.
        etAccount.setInputType(InputType.TYPE_CLASS_NUMBER);

        etCode = mainView.getEt_code();
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Shares the get-code view with the base class through its codeButton field.
        this.codeButton = tvGetCode;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == btnLogin.getId()) {

            // The account and code are trimmed, so spaces the user types at either end are not
            // sent.
            verifyBindCode("bind_mobile", etAccount.getText().toString().trim(), etCode.getText().toString().trim());

        } else if (v.getId() == tvGetCode.getId()) {

            sendBindCode(etAccount.getText().toString().trim(), "bind_mobile");
        }
    }

    @Override
    public void onBound() {
        // Screens listening for ACTION_MOBILE_CHANGED receive the new number in the "mobile"
        // extra.
        Intent intent = new Intent(Constants.ACTION_MOBILE_CHANGED);
        intent.putExtra("mobile", etAccount.getText().toString().trim());
        sendBroadcast(intent);

        // The number is cached under the uid from mLava, so the stored copy matches the account
        // that made the change.
        CacheMyAccountInfo.putStringPref(MobileChangeActivity.this, mLava.getUid(), "mobile", etAccount.getText().toString().trim());

        // MobileChangePwdActivity starts this screen with request code 0 and finishes itself when
        // it gets RESULT_OK, so both screens close together.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finished = true;
    }
}
