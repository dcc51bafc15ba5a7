/*
 * Changes the password for a user who has confirmed the old one. Mode 0 makes the base class send
 * the "old_pwd" extra with the new password, and success simply returns RESULT_OK. The title shows
 * "change password" only when the stored flag says a password was set before.
 */
package com.drarotix.qun.activity.login2.password;

import android.os.Bundle;

import com.drarotix.qun.R;

public class SetPwd4ModifyActivity extends SetPwdBaseActivity implements SetPwdBaseActivity.OnPwdListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnPwdListener(this);

        mode = 0;

        initTitle();
    }

    private void initTitle() {
        if (PwdModifySharePreference.isModified(this)) {
            getTitleView().setText(R.string.change_password);
        } else {
            getTitleView().setText(R.string.str_auto_0141);
        }
    }

    @Override
    public void onPwdSaved() {
        // RESULT_OK lets OldPwdVerifyActivity, which started this screen with request code 0,
        // finish too.
        setResult(RESULT_OK);
        finish();
    }

}
