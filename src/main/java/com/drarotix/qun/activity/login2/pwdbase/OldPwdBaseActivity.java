/*
 * Base screen that inflates activity_old_pwd_base on creation; its view setup step is empty.
 */
package com.drarotix.qun.activity.login2.pwdbase;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class OldPwdBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_pwd_base);
        initViews();
    }

    private void initViews() {
    }
}
