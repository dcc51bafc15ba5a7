/*
 * Lets a user set a new password, typed twice, and then saves the account credentials and logs in
 * again with them. Both input fields share one TextWatcher and one focus listener, which keep the
 * accountEmpty and codeEmpty flags and the two clear icons in step, and updateSubmitState enables
 * submit only when both flags are false. Submitting checks the input locally and then runs
 * PwdModifyTask with the old password from the intent. On success, workflowListener stores the
 * credentials, logs in through OnlineData and shows a dialog that cannot be dismissed and leads to
 * MainActivity. The back key does nothing, so the user leaves only through that dialog or the
 * "later" link.
 */
package com.drarotix.qun.activity.register;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.settings.modify.task.PwdModifyTask;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class ResetSimplePasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private EditText etPwd;
    private EditText etPwdConfirm;
    private ImageView accountClearView;
    private ImageView codeClearView;
    /**
     * Both flags start true to match the empty fields, so the submit button is disabled until each
     * field holds at least one non-space character.
     */
    private boolean accountEmpty = true;
    private boolean codeEmpty = true;
    private Button submitButton;
    private String account;
    /**
     * Set in onClick just before PwdModifyTask runs, so the success callback stores and logs in
     * with exactly the password that was sent.
     */
    private String password;
    private long groupId;
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Runs on the UI thread once the server accepts the change. The new password is saved
            // together with the account under groupId before the login call, so the stored
            // preference and the new session use the same credentials.
            LavaPref pref = new LavaPref();
            pref.setGid(groupId);
            pref.setPassword(password);
            pref.setAccount(account);
            pref.save(ResetSimplePasswordActivity.this, groupId);
            OnlineData.getInstance().login(account, password, null);
            showSuccessDialog();
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {

        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_pwd);
        initViews();
        // Falls back to 0 when the intent carries no "gid" extra; the account extra stays null if
        // it is absent.
        groupId = getIntent().getLongExtra("gid", 0);
        account = getIntent().getStringExtra("account");
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        submitButton = findViewById(R.id.btn);
        submitButton.setOnClickListener(this);
        findViewById(R.id.tv_later).setOnClickListener(this);
        etPwd = findViewById(R.id.et_pwd);
        etPwd.addTextChangedListener(this);
        etPwd.setOnFocusChangeListener(this);
        etPwdConfirm = findViewById(R.id.et_pwd_confirm);
        etPwdConfirm.addTextChangedListener(this);
        etPwdConfirm.setOnFocusChangeListener(this);
        accountClearView = findViewById(R.id.iv_account_clear);
        accountClearView.setOnClickListener(this);
        accountClearView.setVisibility(View.INVISIBLE);
        codeClearView = findViewById(R.id.iv_code_clear);
        codeClearView.setOnClickListener(this);
        codeClearView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // The current password comes from the launching intent, not from user input, and
                // is sent as the old password.
                String oPwd = getIntent().getStringExtra("pwd");
                password = etPwd.getText().toString().trim();
                // The text is trimmed first, so "  abc12 " is checked as "abc12": its length of 5
                // is below 6 and shows the length hint instead of submitting.
                if (StringUtils.isNotEmpty(password)) {
                    if (password.length() < 6 || password.length() > 20) {
                        Xnw.showToast(this, R.string.register_hint_password_len, false);
                        return;
                    }
                } else {
                    Xnw.showToast(this, R.string.new_password_null, false);
                    return;
                }
                String confirm = etPwdConfirm.getText().toString().trim();
                // Only the length is checked here; an empty confirmation has length 0 and gets the
                // length hint rather than the empty-password message.
                if (confirm.length() < 6 || confirm.length() > 20) {
                    Xnw.showToast(this, R.string.register_hint_password_len, false);
                    return;
                }
                // Both values are compared after trimming, so "secret1 " and "secret1" count as
                // the same.
                if (!password.equals(confirm)) {
                    Xnw.showToast(this, R.string.register_hint_password_diff, false);
                    return;
                }
                if (!Xnw.isNetworkAvailable(this)) {
                    Xnw.showToast(this, R.string.net_status_tip, false);
                    return;
                }
                // The task reports back through workflowListener, whose success handler saves the
                // credentials and shows the success dialog.
                new PwdModifyTask("", false, this, workflowListener, oPwd, password, confirm).execute();
                break;
            case R.id.tv_later:
                goToMain();
                finish();
                break;
            case R.id.iv_account_clear:
                etPwd.setText("");
                accountClearView.setVisibility(View.INVISIBLE);
                accountEmpty = true;
                break;
            case R.id.iv_code_clear:
                etPwdConfirm.setText("");
                codeClearView.setVisibility(View.INVISIBLE);
                codeEmpty = true;
                break;
        }
        // Each path that does not return early ends here, so the submit button reflects the flags
        // after a field is cleared.
        updateSubmitState();
    }

    private void showSuccessDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_ResetSimplePasswordActivity_1));
        builder.setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                dialog.dismiss();
                goToMain();
                finish();
            }
        });
        // Because the dialog cannot be cancelled and the back key is swallowed, the positive
        // button is the only way out after a successful change.
        builder.setCancelable(false).setCanceledOnTouchOutside(false).create().show();
    }

    // The back key is swallowed on this screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so the default back handling never runs and the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so each change re-evaluates both of them. Text is
        // trimmed, so input made only of spaces counts as empty. A clear icon is shown only for
        // the focused field; onFocusChange hides it when focus moves away.
        if (etPwd.getText().toString().trim().length() > 0) {
            if (etPwd.isFocused()) {
                accountClearView.setVisibility(View.VISIBLE);
            }
            accountEmpty = false;
        }
        if (etPwd.getText().toString().trim().length() < 1) {
            accountClearView.setVisibility(View.INVISIBLE);
            accountEmpty = true;
        }
        if (etPwdConfirm.getText().toString().trim().length() > 0) {
            if (etPwdConfirm.isFocused()) {
                codeClearView.setVisibility(View.VISIBLE);
            }
            codeEmpty = false;
        }
        if (etPwdConfirm.getText().toString().trim().length() < 1) {
            codeClearView.setVisibility(View.INVISIBLE);
            codeEmpty = true;
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        if (!accountEmpty && !codeEmpty) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows a field's clear icon only while that field has focus and contains text, and hides
        // it when focus is lost, so at most the focused field shows its icon.
        switch (v.getId()) {
            case R.id.et_pwd:
                if (hasFocus) {
                    if (etPwd.length() > 0)
                        accountClearView.setVisibility(View.VISIBLE);
                    else
                        accountClearView.setVisibility(View.INVISIBLE);
                } else {
                    accountClearView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.et_pwd_confirm:
                if (hasFocus) {
                    if (etPwdConfirm.length() > 0)
                        codeClearView.setVisibility(View.VISIBLE);
                    else
                        codeClearView.setVisibility(View.INVISIBLE);
                } else {
                    codeClearView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
