/*
 * Verifies the account with an "account_security" code before a new password is set. Errcode 0
 * opens SetPwd4NewActivity carrying the entered account and code. That screen's RESULT_OK for
 * request code 0 is passed on to this screen's caller before this screen finishes.
 */
package com.drarotix.qun.activity.login2.password;

import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.R;

import org.json.JSONObject;

public class VerifyCodeAccountNewPwdActivity extends VerifyCodeAccountBaseActivity implements VerifyCodeAccountBaseActivity.OnNextListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(R.string.str_title_verify);
        forgetPwdMode = false;
        codeScene = "account_security";

        setOnNextListener(this);
    }

    @Override
    public void onNext(JSONObject obj) {
        // optInt returns 0 when errcode is missing, so such a reply also opens the next screen.
        if (obj.optInt("errcode") == 0) {
            Intent i = new Intent();
            i.setClass(this, SetPwd4NewActivity.class);
            i.putExtra("str", etAccount.getText().toString().trim());
            i.putExtra("code", etCode.getText().toString().trim());
            startActivityForResult(i, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used in onNext, so both must change together.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
