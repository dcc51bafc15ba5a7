package com.drarotix.qun.activity.settings.modify.password;

import android.content.Intent;

import org.json.JSONObject;

/**
 * The "verify the account, then set a new password" page of the settings. The page itself
 * (account + code views, sending and checking the code in the "account_security" scene) is the
 * login2 one; this one only continues to the settings' {@link SetPwd4NewActivity}.
 */
public class VerifyCodeAccountNewPwdActivity
        extends com.drarotix.qun.activity.login2.password.VerifyCodeAccountNewPwdActivity {

    @Override
    public void onNext(JSONObject json) {
        if (json.optInt("errcode") == 0) {
            Intent intent = new Intent();
            intent.setClass(this, SetPwd4NewActivity.class);
            intent.putExtra("str", etAccount.getText().toString().trim()); // account
            intent.putExtra("code", etCode.getText().toString().trim()); // verify code
            startActivityForResult(intent, 0);
        }
    }
}
