/*
 * Checks the user's current password with the server before opening the screen that sets a new
 * one. A click on the next button sends the trimmed field text and the login uid in a
 * PwdConfirmTask. Its UI-thread success callback launches SetModifyPasswordActivity through an
 * activity-result contract that carries the text. This screen closes when that child reports
 * success. It also closes when a PasswordFlag event with flag 1 arrives on the event bus, which it
 * listens to from onCreate until onDestroy.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.PasswordFlag;
import com.drarotix.qun.activity.settings.modify.task.PwdConfirmTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class OldPwdVerifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPwd;
    private TextView btnNext;
    private TextView tvForget;

    private final ActivityResultLauncher resultLauncher;

    /**
     * Only the success path acts here. The verified password is not taken from the response;
     * launchSetPwdActivity reads it from the field again.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            handleVerifySuccess(OldPwdVerifyActivity.this);
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int code, final String errorMsg) {

        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {

        }

    };

    /**
     * Registration happens in the constructor because AndroidX accepts result registrations only
     * before the activity is started.
     */
    public OldPwdVerifyActivity() {
        resultLauncher = registerForActivityResult(new SetModifyPasswordActivity.ResultContract(),
                this::onSetPwdResult);
    }

    private static void handleVerifySuccess(final OldPwdVerifyActivity activity) {
        activity.launchSetPwdActivity();
    }

    private void updateForgetVisibility() {
        final int sLogin = AppStatic.getSLogin();
        // This is the only place tvForget is made visible; any other value leaves the visibility
        // the layout gave it.
        if (sLogin == 1) {
            tvForget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the text as it stands when the server answers, not the value that was submitted, so
     * edits made while the request runs go to the next screen.
     */
    private void launchSetPwdActivity() {
        final String oldPwd = etPwd.getText().toString().trim();
        resultLauncher.launch(oldPwd);
    }

    private void submitVerify() {
        final String oldPwd = etPwd.getText().toString().trim();
        new PwdConfirmTask("", false, this, workflowListener,
                String.valueOf(AppUtils.getLoginUid()), oldPwd).execute();
    }

    /**
     * The value comes from ResultContract.parseResult and is true only for RESULT_OK; after back
     * or cancel this screen stays open so the user can retry.
     */
    private void onSetPwdResult(final Boolean result) {
        if (result) {
            finish();
        }
    }

    private void initView() {
        final ViewPwdVerify v = findViewById(R.id.view_main);
        tvForget = v.getTvForget();
        etPwd = v.getEt_pwd();
        btnNext = v.getBtn_next();
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == btnNext.getId()) {
            submitVerify();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_verify);

        // initView must run first, because updateForgetVisibility writes to tvForget, which stays
        // null until initView assigns it.
        initView();
        updateForgetVisibility();

        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull final PasswordFlag event) {
        final int flag = event.getFlag();
        if (flag == 1) {
            finish();
        }
    }

}
