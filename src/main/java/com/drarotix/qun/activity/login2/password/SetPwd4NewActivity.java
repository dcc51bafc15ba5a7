/*
 * Sets a first password after code verification. Mode 2 saves through resetPwd using the "str" and
 * "code" extras, and success records the flag before returning RESULT_OK.
 */
package com.drarotix.qun.activity.login2.password;

import android.os.Bundle;

public class SetPwd4NewActivity extends SetPwdBaseActivity implements SetPwdBaseActivity.OnPwdListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnPwdListener(this);

        mode = 2;
    }

    @Override
    public void onPwdSaved() {
        PwdModifySharePreference.setModified(this, true);
        setResult(RESULT_OK);
        finish();
    }

}
