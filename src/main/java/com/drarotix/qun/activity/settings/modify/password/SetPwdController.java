/*
 * Drives the shared set-password form in SetPwdView for the three set-password activities. The
 * save button triggers local validation. Only when both fields pass RegExUtil.isValidPassword and
 * are equal does the host's onPwdSubmit run, and the host then calls modifyPassword or
 * resetPassword. Both requests report to one workflow listener, which on success stores the
 * entered password for the last account in LavaPref and calls onPwdSaved.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.PasswordDialogUtil;
import com.drarotix.qun.activity.settings.modify.task.PwdModifyTask;
import com.drarotix.qun.activity.settings.modify.task.PwdResetTask;
import com.drarotix.qun.activity.settings.modify.view.SetPwdView;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.RegExUtil;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

public final class SetPwdController {

    /**
     * Package-private, so only hosts in this package can implement it.
     */
    interface OnPwdListener {
        void onPwdSaved();
        void onPwdSubmit();
    }

    private final SetPwdView view;
    private final OnPwdListener listener;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            final LavaPref data = new LavaPref();
            data.loadLastAccount(view.getContext().getApplicationContext());
            // Stores the first field's text, which equals the second field after validation.
            data.setPassword(readAccount());
            data.save(view.getContext().getApplicationContext(), data.getGid());
            listener.onPwdSaved();
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int code, final String errorMsg) {
            // Only failure code -1050 is handled here, with a password-format dialog; this
            // listener ignores other codes.
            if (code == -1050) {
                final Context context = view.getContext();
                PasswordDialogUtil.showPasswordFormatErrorDialog(context);
            }
        }
    };

    public SetPwdController(final SetPwdView view, final OnPwdListener listener) {
        this.view = view;
        this.listener = listener;
        view.getBtn_save().setOnClickListener(this::onSaveClick);
    }

    private String readAccount() {
        return view.getEt_account().getText().toString().trim();
    }

    private String readCode() {
        return view.getEt_code().getText().toString().trim();
    }

    private boolean validateInput() {
        final boolean success;

        final String account = readAccount();
        final String code = readCode();
        final boolean valid1 = RegExUtil.isValidPassword(account);
        final boolean valid2 = RegExUtil.isValidPassword(code);

        // The length hint wins when either field fails the check. The mismatch hint is reached
        // only when both pass, for example two accepted passwords that differ by one character.
        if (!valid1 || !valid2) {
            ToastUtil.show(R.string.register_hint_password_len);
            success = false;
        } else if (!account.equals(code)) {
            ToastUtil.show(R.string.register_hint_password_diff);
            success = false;
        } else {
            success = true;
        }

        return success;
    }

    private void onSaveClick(final View v) {
        submit();
    }

    private void submit() {
        if (validateInput()) {
            if (listener != null) {
                listener.onPwdSubmit();
            }
        }
    }

    // 修改密码
    void modifyPassword(final String oldPwd) {
        final String sid = "";
        // The view's context must be an Activity, or the cast throws ClassCastException. The first
        // field is sent as the new password and the second as its confirmation.
        new PwdModifyTask(sid, true, (Activity) view.getContext(), workflowListener, oldPwd, readAccount(), readCode()).execute();
    }

    // 重设密码
    void resetPassword(final String account, final String code) {
        // The account and code from the earlier verification step travel with readCode's text,
        // which equals the first field after validation.
        new PwdResetTask("", false, (Activity) view.getContext(), workflowListener, account, code, readCode()).execute();
    }
}
