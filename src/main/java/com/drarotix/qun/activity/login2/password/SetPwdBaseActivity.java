/*
 * Shared screen for typing a new password twice and saving it; subclasses set mode and register an
 * OnPwdListener in onCreate. On Save, the two fields are validated first. Then modes 0 and 3 send
 * PwdModifyTask with the "old_pwd" extra, and modes 1 and 2 send PwdResetTask with the "str"
 * account and "code" extras. A successful reply stores the new password into the last saved
 * account's preferences, then notifies the listener.
 */
package com.drarotix.qun.activity.login2.password;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.task.PwdModifyTask;
import com.drarotix.qun.activity.login2.task.PwdResetTask;
import com.drarotix.qun.activity.login2.view.SetPwdView;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SetPwdBaseActivity extends BaseActivity implements View.OnClickListener {

    private SetPwdView   setPwdView;
    private TextView     titleView;
    private EditText     etPwd;
    private EditText     etPwdConfirm;
    private TextView     btnSave;

    /**
     * account and newPwd are filled only by resetPwd, so they stay null in modes 0 and 3.
     */
    protected String     account;
    protected String     newPwd;

    /**
     * Starts at 0 unless a subclass sets it; a value outside 0 to 3 makes Save do nothing after
     * validation.
     */
    protected int        mode;

    /**
     * Held through a WeakReference; each subclass shown passes itself.
     */
    private WeakReference<OnPwdListener> listenerRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_base);
        initViews();
    }

    public void setOnPwdListener(OnPwdListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public TextView getTitleView() {
        return  titleView;
    }

    private void initViews() {

        titleView = findViewById(R.id.tv_title);
        setPwdView = findViewById(R.id.view_set_pwd);
        btnSave = setPwdView.getBtn_save();
        btnSave.setOnClickListener(this);

        // The set-password view reuses the account and code field getters: the first field holds
        // the password and the second holds the confirmation.
        etPwd = setPwdView.getEt_account();
        etPwdConfirm = setPwdView.getEt_code();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnSave.getId()) {
            if (validateInput()) {
                if (mode == 0) {    // modify pwd
                    modifyPwd();
                } else if(mode == 1) { // find pwd
                    resetPwd();
                } else if(mode == 2) { // new pwd
                    resetPwd();
                } else if (mode == 3) { // third-party login
                    modifyPwd();
                }
            }
        }
    }

    private boolean validateInput() {
        // Example: "abc123" (6 characters) passes, "abc12" fails on length, and "pass_word1" or
        // "abc 123" fails on the underscore or the inner space. Trimming removes spaces only at
        // the ends.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        Matcher m1 = p.matcher(etPwd.getText().toString().trim());
        Matcher m2 = p.matcher(etPwdConfirm.getText().toString().trim());
        if (!(m1.matches() && m2.matches())) {
            Xnw.showToastRes(this, R.string.register_hint_password_len, false);
            return false;
        } else if (!etPwd.getText().toString().trim().equals(etPwdConfirm.getText()
                    .toString().trim())) {
            // Reached only when both inputs match the pattern but differ, e.g. "abc123" and
            // "abc124".
            Xnw.showToastRes(this, R.string.register_hint_password_diff, false);
            return false;
        }

        return etPwd.getText().toString().trim().equals(etPwdConfirm.getText()
                .toString().trim());
    }

    private void modifyPwd() {
        // OldPwdVerifyActivity supplies this extra when it opens SetPwd4ModifyActivity.
        String old_pwd = getIntent().getStringExtra("old_pwd");
        new PwdModifyTask("", true, this,workflowListener,
               old_pwd, etPwd.getText().toString().trim(), etPwdConfirm.getText().toString().trim()).execute();
    }

    private void resetPwd() {
        String account = getIntent().getStringExtra("str");
        String code = getIntent().getStringExtra("code");
        this.account = account;
        // Stores the account and new password for SetPwd4FindActivity's login; validation has
        // already made the confirmation equal to the first field.
        this.newPwd = etPwdConfirm.getText().toString().trim();

        new PwdResetTask("", false, this,workflowListener,
                account, code, this.newPwd).execute();
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            // The saved account is loaded first: save() with a blank account would clear the
            // last account's credentials instead of storing the new password.
            LavaPref pref = new LavaPref();
            pref.loadLastAccount(SetPwdBaseActivity.this);
            pref.setPassword(etPwd.getText().toString().trim());
            pref.save(SetPwdBaseActivity.this, pref.getGid());

            // onPwdSaved runs only after the preferences are saved, so subclasses that finish or
            // log in already have the new password stored.
            if (listenerRef.get() != null) {
                listenerRef.get().onPwdSaved();
            }
        }


        @Override
        public void onFailedInUiThread(JSONObject obj, int errCode, String errMsg) {

        }
    };

    interface OnPwdListener {
        void onPwdSaved();
    }
}
