/*
 * Base screen for entering and confirming a new password, used both to change a known password and
 * to reset a forgotten one. A click on the save button checks both fields. Then mode picks either
 * PwdModifyTask, which uses the old password from the intent, or PwdResetTask, which uses the
 * account and code from the intent; both report to workflowListener. On success the new password
 * is stored under the last saved account, and the weakly held OnPwdListener is told.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.PasswordDialogUtil;
import com.drarotix.qun.activity.settings.modify.task.PwdModifyTask;
import com.drarotix.qun.activity.settings.modify.task.PwdResetTask;
import com.drarotix.qun.activity.settings.modify.view.SetPwdView;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.RegExUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SetPwdBaseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Values 0 and 3 send a change and 1 and 2 send a reset; any other value makes the save button
     * do nothing.
     */
    protected int mode;
    private TextView titleView;
    private SetPwdView setPwdView;
    private TextView saveButton;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;

    interface OnPwdListener {
        void onPwdChanged();
    }

    /**
     * Held weakly, so this screen does not keep the listener alive; once it has been collected,
     * the success notice is skipped.
     */
    private WeakReference<OnPwdListener> listenerRef;
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject errorDoc, int errCode, String errMsg) {
            // Only error -1050 gets a dialog here; other failures show nothing from this listener.
            if (errCode == -1050) {
                PasswordDialogUtil.showPasswordFormatErrorDialog(SetPwdBaseActivity.this);
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject o) {
            //本地保存新密码
            // The saved account is loaded first: save() with a blank account would clear the
            // last account's credentials instead of storing the new password.
            LavaPref lavaPref = new LavaPref();
            lavaPref.loadLastAccount(SetPwdBaseActivity.this);
            lavaPref.setPassword(pwdEdit.getText().toString().trim());
            lavaPref.save(SetPwdBaseActivity.this, lavaPref.getGid());
            if (listenerRef.get() != null) {
                listenerRef.get().onPwdChanged();
            }
        }
    };

    /**
     * Sends the old password from the "old_pwd" extra together with both new entries.
     */
    private void submitModifyPwd() {
        String pwd = getIntent().getStringExtra("old_pwd");
        PwdModifyTask modifyTask = new PwdModifyTask("", true,this,workflowListener,
                pwd,pwdEdit.getText().toString().trim(),confirmPwdEdit.getText().toString().trim());
        modifyTask.execute();
    }

    /**
     * The reset sends only the confirmation text, which checkPwdInput has already required to
     * equal the first entry.
     */
    private void submitResetPwd() {
        String account=getIntent().getStringExtra("str");
        String code=getIntent().getStringExtra("code");
        PwdResetTask resetTask = new PwdResetTask("",false,this,workflowListener,
                account,code,confirmPwdEdit.getText().toString().trim());
        resetTask.execute();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title__);
        setPwdView = findViewById(R.id.view_set_pwd);
        saveButton = setPwdView.getBtn_save();
        saveButton.setOnClickListener(this);
        // The password view's account field holds the new password and its code field holds the
        // confirmation.
        pwdEdit = setPwdView.getEt_account();
        confirmPwdEdit = setPwdView.getEt_code();
    }

    /**
     * The non-short-circuit & checks both fields. A bad format in either shows the length hint,
     * and only two valid, equal entries return true, so "abc123" and "abc124" get the mismatch
     * hint.
     */
    private boolean checkPwdInput() {
        boolean check = RegExUtil.isValidPassword(pwdEdit.getText().toString().trim())
                & RegExUtil.isValidPassword(confirmPwdEdit.getText().toString().trim());
        if (check) {
            if (!pwdEdit.getText().toString().trim().equals(
                    confirmPwdEdit.getText().toString().trim())) {
                Xnw.showToast(this,R.string.register_hint_password_diff
                        ,false);
                return false;
            } else {
                return true;
            }
        } else {
            Xnw.showToast(this,R.string.register_hint_password_len
                    ,false);
            return false;
        }
    }

    public void setPwdListener(OnPwdListener listener) {
        listenerRef = new WeakReference<>(listener);
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==saveButton.getId()) {
            if (checkPwdInput()) {
                if (mode==0) {
                    submitModifyPwd();
                } else if (mode==1) {
                    submitResetPwd();
                } else if (mode==2) {
                    submitResetPwd();
                } else if (mode==3) {
                    submitModifyPwd();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(bundle);
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_set_pwd_base);
        initView();
    }

    /**
     * Lets subclasses set the title text.
     */
    public TextView getTitleView() {
        return titleView;
    }

    /** The save button of the password view; subclasses set its label. */
    public TextView getSubmitButton() {
        return saveButton;
    }

}
