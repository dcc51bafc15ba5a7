/*
 * Sends a new password for the account given by the "uid" extra to the child-password reset
 * endpoint, triggered by the right-hand button in the title bar. A success closes the screen. A
 * failure gets the workflow's default handling, plus a format-error dialog for error code -1050.
 */
package com.drarotix.qun.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.PasswordDialogUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;

/**
 * 重置孩子的密码
 */
public final class ResetMyChildPwdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Reads the field again instead of taking the value onClick already trimmed; both trims give
     * the same text. The trimmed password is sent with no format check here, and format errors
     * come back as -1050.
     */
    private void submitPassword() {
        final EditText editText = findViewById(R.id.et_pwd);
        final String password = editText.getText().toString().trim();
        String studentId =getIntent().getStringExtra("uid");
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/reset_child_password");
        builder.addString("password",password);
        builder.addString("uid",studentId);
        ApiWorkflow.request(ResetMyChildPwdActivity.this, builder, submitListener, true, false, false);
    }

    private final OnWorkflowListener submitListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(final JSONObject json, final int errCode, final String message) {
            // The base handling runs first; only -1050 adds the password format dialog on top of
            // it.
            super.onFailedInUiThread(json, errCode, message);
            switch (errCode) {
                case -1050: {
                    PasswordDialogUtil.showPasswordFormatErrorDialog(ResetMyChildPwdActivity.this);
                    break;
                }
            }
        }

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            finish();
        }
    };

    /**
     * Turns the title bar's right-side area into the submit button and routes its clicks to
     * onClick.
     */
    private void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.XNW_ResetMyChildPwdActivity_1));
        View rl_right = findViewById(R.id.rl_right);
        rl_right.setVisibility(View.VISIBLE);
        TextView tvOK = findViewById(R.id.tv_right);
        tvOK.setText(getString(R.string.XNW_AddAllFriendActivity_4));
        tvOK.setVisibility(View.VISIBLE);
        tvOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        EditText etPwd = findViewById(R.id.et_pwd);
        String newPwd = etPwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_right:
                // Only an empty or all-whitespace entry is rejected locally.
                if (newPwd.length() < 1){
                    AppUtils.showToastRes(this, R.string.XNW_BindingPwdInputActivity_1, false);
                } else {
                    submitPassword();
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_my_child_pwd);
        initView();
    }
}
