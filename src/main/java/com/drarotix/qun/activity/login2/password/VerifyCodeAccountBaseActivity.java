/*
 * Shared screen where the user enters an account, requests a code and submits it for verification.
 * Subclasses set the title, forgetPwdMode, codeScene and an OnNextListener in onCreate, after
 * super has built the views. The get-code click sends CodeTask with codeScene and starts the
 * view's countdown on success. The submit click sends CodeVerifyTask under "forget_password" or
 * "account_security", depending on forgetPwdMode. Replies from both success and failure are
 * forwarded to onNext, so subclasses check errcode themselves.
 */
package com.drarotix.qun.activity.login2.password;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.task.CodeTask;
import com.drarotix.qun.activity.login2.task.CodeVerifyTask;
import com.drarotix.qun.activity.login2.view.AccountCodeView;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public class VerifyCodeAccountBaseActivity extends BaseActivity implements View.OnClickListener {

    private AccountCodeView accountCodeView;
    protected TextView titleView;
    protected EditText etAccount;
    private TextView btnLogin;
    private TextView tvGetCode;
    protected EditText etCode;

    /**
     * False by default, so a subclass that leaves it unset verifies under "account_security".
     */
    protected boolean forgetPwdMode;
    /**
     * Null until a subclass assigns it; CodeTask receives it as the scene.
     */
    protected String codeScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_code_base);

        initViews();
    }

    public void setOnNextListener(OnNextListener listener) {
        this.nextListener = listener;
    }

    private void initViews() {
        accountCodeView = findViewById(R.id.view_main);
        titleView = findViewById(R.id.tv_title);
        etAccount = accountCodeView.getEtAccount();

        btnLogin = accountCodeView.getBtnLogin();
        btnLogin.setOnClickListener(this);

        tvGetCode = accountCodeView.getTvGetCode();
        tvGetCode.setOnClickListener(this);

        etCode = accountCodeView.getEtCode();
        // Only the code field is forced to numeric input; the account field keeps the input type
        // set in the layout.
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnLogin.getId()) {
            if (forgetPwdMode) {
                verifyForgetPwd();
            } else {
                verifyAccountSecurity();
            }
        } else if (v.getId() == tvGetCode.getId()) {
            String account = etAccount.getText().toString().trim();
            // The account is read when the view is tapped, and codeScene is whatever the subclass
            // assigned in onCreate.
            new CodeTask("", true, this, codeListener, account, codeScene).execute();
        }
    }

    private void verifyForgetPwd() {
        String account = etAccount.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        new CodeVerifyTask("", false, this, verifyListener, "forget_password", account, code).execute();
    }

    private void verifyAccountSecurity() {
        String account = etAccount.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        new CodeVerifyTask("", false, this, verifyListener, "account_security", account, code).execute();
    }

    private OnNextListener nextListener;
    interface OnNextListener {
        void onNext(JSONObject obj);
    }

    private OnWorkflowListener verifyListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            // A null reply is dropped, so onNext never receives null.
            if (obj != null && !"".equals(obj)) {
                if (nextListener != null) {
                    nextListener.onNext(obj);
                }
            }
        }


        @Override
        public void onFailedInUiThread(JSONObject obj, int errCode, String errMsg) {
            // Failures are forwarded as well; the subclass's errcode check decides whether to move
            // on, and a nonzero errcode opens nothing.
            if (obj != null && !"".equals(obj)) {
                if (nextListener != null) {
                    nextListener.onNext(obj);
                }
            }
        }
    };

    private OnWorkflowListener codeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            // The countdown starts only after a successful send request; a failed request starts
            // none.
            accountCodeView.startCountDown();
        }


        @Override
        public void onFailedInUiThread(JSONObject obj, int errCode, String errMsg) {

        }
    };
}
