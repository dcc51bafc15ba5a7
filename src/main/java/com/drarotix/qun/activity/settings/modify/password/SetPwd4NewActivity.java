/*
 * Sets a new password once the account has been proven with a verification code. The account and
 * code come from VerifyCodeAccountBaseActivity through ArgumentBean and ResultContract. After
 * SetPwdController validates the two password fields, onPwdSubmit sends a reset with that account
 * and code. On success the modified flag for the current gid is stored as true and RESULT_OK goes
 * back to the caller.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.view.SetPwdView;

public final class SetPwd4NewActivity extends BaseActivity implements SetPwdController.OnPwdListener {
    private SetPwdController controller;
    private String account;
    private String code;

    private void readIntentExtras() {
        final Intent intent = getIntent();
        account = intent.getStringExtra("str");
        code = intent.getStringExtra("code");
        // finish() only schedules closing, so the rest of onCreate, including initView, still runs
        // for this instance.
        if (account == null || code == null) {
            finish();
        }
    }

    private void initView() {
        final SetPwdView v = findViewById(R.id.view_set_pwd);
        controller = new SetPwdController(v, this);
    }

    @Override
    public void onPwdSaved() {
        // Written before finishing, so later isPwdModified checks for the current gid return true.
        PwdModifySharePreference.setPwdModified(this, true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPwdSubmit() {
        controller.resetPassword(account, code);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_base);

        readIntentExtras();
        initView();
    }

    /**
     * Carries the account and verification code into createIntent, since the contract takes only
     * one input object.
     */
    public static final class ArgumentBean {

        public final String account;
        public final String code;

        public ArgumentBean(final String account, final String code) {
            this.account = account;
            this.code = code;
        }

    }

    public static final class ResultContract extends ActivityResultContract<ArgumentBean, Boolean> {
        @Override
        public Intent createIntent(final Context context, final ArgumentBean arguments) {
            final Intent intent = new Intent(context, SetPwd4NewActivity.class);
            // The keys "str" and "code" must match the ones read in readIntentExtras.
            intent.putExtra("str", arguments.account);
            intent.putExtra("code", arguments.code);
            return intent;
        }

        @Override
        public Boolean parseResult(final int resultCode, final Intent intent) {
            // Result data is ignored; back or cancel gives false.
            return resultCode == RESULT_OK;
        }
    }
}
