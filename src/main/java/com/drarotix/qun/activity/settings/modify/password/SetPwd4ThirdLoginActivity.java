/*
 * Sets a new password after VerifyThird2Activity has re-authenticated the user through a
 * third-party login. That screen launches this one with its access point string, which arrives
 * here as "old_pwd" and is passed to SetPwdController.modifyPassword as the old password.
 * Validation and the request run in the controller. On success the modified flag is stored as true
 * and RESULT_OK is returned, so VerifyThird2Activity closes as well.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.view.SetPwdView;

public final class SetPwd4ThirdLoginActivity extends BaseActivity implements SetPwdController.OnPwdListener {
    private SetPwdController controller;
    private TextView tvTitle;
    private String oldPwd;

    private void readIntentExtras() {
        final Intent intent = getIntent();
        oldPwd = intent.getStringExtra("old_pwd");
        // Null becomes an empty string, so modifyPassword always receives a string.
        if (oldPwd == null) {
            oldPwd = "";
        }
    }

    private void updateTitle() {
        final boolean verified = PwdModifySharePreference.isPwdModified(this);
        // With no stored flag isPwdModified returns true, which selects the change-password title.
        final int resId = verified ? R.string.change_password : R.string.str_auto_0141;
        tvTitle.setText(resId);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        final SetPwdView v = findViewById(R.id.view_set_pwd);
        controller = new SetPwdController(v, this);
    }

    @Override
    public void onPwdSaved() {
        PwdModifySharePreference.setPwdModified(this, true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPwdSubmit() {
        controller.modifyPassword(oldPwd);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_base);

        readIntentExtras();
        initView();
        // Runs after initView because it writes to tvTitle.
        updateTitle();
    }

    public static final class ResultContract extends ActivityResultContract<String, Boolean> {
        @Override
        public Intent createIntent(final Context context, final String input) {
            final Intent intent = new Intent(context, SetPwd4ThirdLoginActivity.class);
            intent.putExtra("old_pwd", input);
            return intent;
        }

        @Override
        public Boolean parseResult(final int resultCode, final Intent intent) {
            return resultCode == RESULT_OK;
        }
    }

}
