/*
 * Replaces the account's mobile number using a BindChangeManager that the activity owns and
 * listens to. The get-code label sends the trimmed number, and the submit button sends the number
 * plus the code, both under the "bind_mobile" type. On success the new number is broadcast and
 * cached for the current uid, and RESULT_OK is returned so MobileChangePwdActivity closes too.
 * Unlike the bind screen, it reports no behavior event and posts no event-bus flag, and it cancels
 * the countdown when destroyed.
 */
package com.drarotix.qun.activity.settings.modify.mobile.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.BindChangeManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;

public final class MobileChangeActivity extends BaseActivity implements BindChangeManager.OnBindListener {
    private final BindChangeManager bindManager = new BindChangeManager(this, this);
    private EditText accountEdit;
    private EditText codeEdit;

    private void requestCode(View v) {
        bindManager.sendCode(accountEdit.getText().toString().trim(), "bind_mobile");
    }

    private void onSubmitClick(View v) {
        final BindChangeManager bcm = bindManager;
        final String type = "bind_mobile";
        final String account = accountEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        bcm.verifyCode(type, account, code);
    }

    private void initView() {
        MobileChangeView view = findViewById(R.id.view_main);

        TextView tv_get_code = view.getTv_get_code();
        tv_get_code.setOnClickListener(this::requestCode);

        view.getBtn_login().setOnClickListener(this::onSubmitClick);

        accountEdit = view.getEt_account();
        // Here both the number and the code fields take numeric input only.
        accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        codeEdit = view.getEt_code();
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // This is paired with cancelCountdown in onDestroy, which stops the countdown started on
        // this label.
        bindManager.setCountdownView(tv_get_code);
    }

    @Override
    public void onBindSucceeded() {
        // The number goes out under the "mobile" extra, the same key used for the cached
        // preference below.
        Intent intent = new Intent(Constants.MOBILE_CHANGED_ACTION);
        intent.putExtra("mobile",accountEdit.getText().toString().trim());
        sendBroadcast(intent);
        CacheMyAccountInfo.putStringPref(this, AppUtils.getCurrentUid(), "mobile", accountEdit.getText().toString().trim());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_change);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown running on the get-code label, so it does not keep ticking after the
        // screen is gone.
        bindManager.cancelCountdown();
    }
}
