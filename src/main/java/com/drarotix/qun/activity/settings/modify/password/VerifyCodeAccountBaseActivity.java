/*
 * Proves the user owns an account with a one-time code before letting them set a new password. The
 * get-code button requests a code for the current scene through CodeTask and starts the view's
 * countdown on success. The login button sends the account and code through CodeVerifyTask. A
 * response with errcode 0 launches SetPwd4NewActivity with the same pair, and when that screen
 * succeeds this one returns RESULT_OK and closes.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.CodeTask;
import com.drarotix.qun.activity.settings.modify.task.CodeVerifyTask;
import com.drarotix.qun.activity.settings.modify.view.AccountCodeView;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public final class VerifyCodeAccountBaseActivity extends BaseActivity {
    private AccountCodeView view;
    private EditText etAccount;
    private EditText etCode;
    /**
     * Selects the verification scene in submitVerify; onCreate sets it to false, so with these
     * values the account_security branch runs.
     */
    private boolean forgetPassword;
    private String scene;

    private final ActivityResultLauncher resultLauncher;

    /**
     * Failures that carry a body are checked the same way as successes, so the errcode in the JSON
     * alone decides whether the next screen opens.
     */
    private final OnWorkflowListener verifyListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            handleVerifyResult(VerifyCodeAccountBaseActivity.this, json);
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int code, final String errorMsg) {
            if (json != null) {
                handleVerifyResult(VerifyCodeAccountBaseActivity.this, json);
            }
        }
    };

    private static void handleVerifyResult(final VerifyCodeAccountBaseActivity activity, final JSONObject json) {
        activity.navigateToSetPwd(json);
    }

    private void navigateToSetPwd(final JSONObject json) {
        // optInt returns 0 when the key is missing, so a response without errcode also counts as
        // passed.
        final int errorCode = json.optInt("errcode");
        if (errorCode == 0) {
            // The fields are read again here, so the pair passed on is whatever they hold when the
            // answer arrives.
            final String account = etAccount.getText().toString().trim();
            final String code = etCode.getText().toString().trim();
            resultLauncher.launch(new SetPwd4NewActivity.ArgumentBean(account, code));
        }
    }

    private final OnWorkflowListener codeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            view.startCountdown();
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int code, final String errorMsg) {

        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {

        }
    };

    /**
     * Registering in the constructor meets the AndroidX rule that result launchers must be
     * registered before the activity starts.
     */
    public VerifyCodeAccountBaseActivity() {
        resultLauncher = registerForActivityResult(new SetPwd4NewActivity.ResultContract(),
                this::onSetPwdResult);
    }

    private void submitForgetVerify() {
        final String account = etAccount.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        new CodeVerifyTask("", false, this, verifyListener,
                "forget_password", account, code).execute();
    }

    private void initView() {
        view = findViewById(R.id.view_main);
        final TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_title_verify);

        etAccount = view.getEtAccount();
        final View btnLogin = view.getBtnLogin();
        btnLogin.setOnClickListener(this::onLoginClick);
        final View tvGetCode = view.getTvGetCode();
        tvGetCode.setOnClickListener(this::onGetCodeClick);
        etCode = view.getEtCode();
        // Limits the code field to a numeric keyboard.
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void onLoginClick(final View v) {
        submitVerify();
    }

    private void onGetCodeClick(final View v) {
        requestCode();
    }

    /**
     * A true result comes only from SetPwd4NewActivity finishing with RESULT_OK. Passing RESULT_OK
     * on lets the caller of this screen close too, while a cancel leaves this screen open.
     */
    private void onSetPwdResult(final Boolean result) {
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void requestCode() {
        final String account = etAccount.getText().toString().trim();
        final String sid = "";
        // Uses the scene assigned in onCreate; the last argument is passed as null.
        new CodeTask(sid, true, this, codeListener, account, scene, null).execute();
    }

    private void submitVerify() {
        if (forgetPassword) {
            submitForgetVerify();
        } else {
            submitAccountVerify();
        }
    }

    private void submitAccountVerify() {
        final String account = etAccount.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        new CodeVerifyTask("", false, this, verifyListener,
                "account_security", account, code).execute();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_code_base);

        initView();

        // Assigned after initView, which is fine because the click listeners it installs cannot
        // fire before onCreate returns.
        forgetPassword = false;
        scene = "account_security";
    }

}
