/*
 * Final step of password recovery. After the base class resets the password in mode 1, this screen
 * logs in with the new password and waits for the login-result broadcast. Success saves the login
 * mode, marks the password as set, opens MainActivity and returns RESULT_OK. Failure shows the
 * broadcast's message or a network hint. The receiver stays registered until onDestroy.
 */
package com.drarotix.qun.activity.login2.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.login2.LoginMode;
import com.drarotix.qun.activity.login2.UserName;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;

public class SetPwd4FindActivity extends SetPwdBaseActivity implements SetPwdBaseActivity.OnPwdListener
{
    private BroadcastReceiver            receiver;
    private XnwProgressDialog            progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnPwdListener(this);

        disableAutoFit();
        // Mode 1 makes SetPwdBaseActivity.onClick call resetPwd, which fills account and newPwd
        // before onPwdSaved runs.
        mode = 1;
    }

    @Override
    public void onPwdSaved() {
        // The receiver is registered before login starts, so a result broadcast sent quickly is
        // not missed.
        registerLoginReceiver();
        login();
    }

    private void login() {
        // The dialog is created lazily. The receiver sets it back to null after each result, so
        // the next attempt builds a fresh one.
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(this, R.string.login_authing);
        }
        progressDialog.show();
        Xnw.getLoginManager().login(account, newPwd, null); // 此时需要使用修改后的密码登录 (null: the current site stays)
    }

    private void registerLoginReceiver() {
        // The receiver object is built once and reused when the user saves again.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (Constants.ACTION_LOGIN_RESULT.equals(intent.getAction())) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        // The account name is saved whether or not the login succeeded.
                        UserName.saveDynamicUserName(SetPwd4FindActivity.this, account);
                        // A broadcast without an errcode extra reads as -1 and is treated as a
                        // failure.
                        final int errcode = intent.getIntExtra("errcode", -1);
                        if (errcode == 0) {
                            LoginMode.setLoginMode(SetPwd4FindActivity.this, 1);
                            PwdModifySharePreference.setModified(SetPwd4FindActivity.this, true);
                            openMain();
                            // VerifyCodeAccountFindPwdActivity finishes when it gets RESULT_OK, so
                            // the recovery screens close behind MainActivity.
                            SetPwd4FindActivity.this.setResult(RESULT_OK);
                            finish();

                        } else {
                            final String msg = intent.getStringExtra("msg");
                            if (T.isNotEmpty(msg)) {
                                Xnw.showToast(context, msg, true);
                            } else {
                                Xnw.showShortToast(context, R.string.net_status_tip);
                            }
                        }
                    }
                }

            };
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_LOGIN_RESULT);
        registerReceiver(receiver, filter);
    }

    private void openMain() {
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null unless onPwdSaved ran, so this check skips unregistering one that
        // was never created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
