/*
 * Provides the account-and-password login screen inside a LoginViewAccount view. A login starts
 * from the keyboard action or the login button: doLogin checks the network, registers the result
 * receiver, sets login flags, and then calls the application's login with the trimmed inputs while
 * a progress dialog shows. The outcome arrives as a LOGIN_RESULT_ACTION broadcast, which dismisses
 * the dialog and either saves the account and opens the simple-password reset or the main screen,
 * or shows an error. The register, find-password, overseas and third-party links start activities
 * for a result, and any RESULT_OK finishes the host activity.
 */
package com.drarotix.qun.activity.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.login2.password.PwdModifySharePreference;
import com.drarotix.qun.activity.login2.password.VerifyCodeAccountFindPwdActivity;
import com.drarotix.qun.activity.login2.view.LoginViewAccount;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.register.ResetSimplePasswordActivity;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.XnwProgressDialog;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

    private TextView thirdLoginView;
    private TextView registerView;
    private LoginViewAccount loginView;
    private TextView findPwdView;
    private TextView loginButton;
    private EditText accountInput;
    private EditText codeInput;

    private BroadcastReceiver loginReceiver;
    private XnwProgressDialog progressDialog;
    /**
     * Captured in startLoginRequest and later passed to the simple-password reset screen.
     */
    private String account;
    private String password;

    @Override

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_login, container, false);
        loginView = v.findViewById(R.id.view_account);
        bindViews();

        fillAccountName();
        return v;
    }

    private void fillAccountName() {
        // Prefills the last account saved after a successful login.
        accountInput.setText(UserName.getAccountUserName(getActivity()));
    }

    /**
     * One receiver instance is created and registered lazily on the first login attempt and reused
     * by every later one. onDestroy unregisters it.
     */
    private void registerLoginReceiver() {
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (Constants.LOGIN_RESULT_ACTION.equals(action)) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        // A missing errcode defaults to -1, so only an explicit 0 counts as
                        // success.
                        final int errcode = intent.getIntExtra("errcode", -1);
                        if (0 == errcode) {
                            // The account is re-read from the input when the result arrives, not
                            // taken from the field captured at request time.
                            String account = accountInput.getText().toString().trim();
                            UserName.saveAccountUserName(getActivity(), account);
                            int isSimple = intent.getIntExtra("simple_password", 0);
                            // A simple_password value of 1 forces the reset screen instead of the
                            // main screen.
                            if (isSimple == 1) {
                                gotoResetPassword();
                            } else {
                                goMainActivity();
                            }
                        } else {
                            final String msg = intent.getStringExtra("msg");
                            if (DataValidator.isValid(msg)) {
                                Xnw.showMessage(context, msg, true);
                            } else {
                                Xnw.showToast(context, R.string.net_status_tip);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Constants.LOGIN_RESULT_ACTION);
            // Registered on the fragment's context. onDestroy unregisters it.
            getContext().registerReceiver(loginReceiver, filter);
        }
    }

    private void gotoResetPassword() {
        // The reset screen gets the gid, the passport for that gid, and the account and password
        // captured when the request was sent.
        startActivity(new Intent(getActivity(), ResetSimplePasswordActivity.class)
                .putExtra("gid", OnlineData.getGid())
                .putExtra("account", account)
                .putExtra("passport", PassportData.getPassport(OnlineData.getGid()))
                .putExtra("pwd", password));
        getActivity().finish();
    }

    private void bindViews() {
        accountInput = loginView.getEtAccount();
        codeInput = loginView.getEtCode();
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO through DONE covers GO, SEARCH, SEND, NEXT and DONE (2 to 6), and IME_NULL
                // covers a plain Enter key. An empty code returns false and leaves the default
                // handling.
                if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_NULL) {
                    if (codeInput.getText().length() > 0) {
                        doLogin();
                        return true;
                    }
                }
                return false;
            }
        });
        registerView = loginView.getTvRegister();
        registerView.setOnClickListener(this);
        findPwdView = loginView.getTvFindPwd();
        findPwdView.setOnClickListener(this);
        loginButton = loginView.getBtnLogin();
        loginButton.setOnClickListener(this);
        overseasLoginView = loginView.getTvOverseaLogin();
        overseasLoginView.setOnClickListener(this);
        thirdLoginView = loginView.getTvThirdLogin();
        thirdLoginView.setOnClickListener(this);
    }

    /**
     * Used only by the overseas login. Register and third-party login use 0 and find-password uses
     * 1, and onActivityResult ignores the code.
     */
    private final int requestCode = 2;
    private TextView overseasLoginView;

    @Override
    public void onClick(View v) {
        // Drops clicks that come too quickly after the previous one.
        if (StartActivityUtils.isFastClick()) {
            return;
        }
        if (v.getId() == registerView.getId()) {
            openRegister();
        } else if (v.getId() == findPwdView.getId()) {
            openFindPassword();
        } else if (v.getId() == loginButton.getId()) {
            doLogin();
        } else if (v.getId() == overseasLoginView.getId()) {
            openOverseasLogin();
        } else if (v.getId() == thirdLoginView.getId()) {
            openThirdLogin();
        }
    }

    private void openOverseasLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), OverseasLoginActivity.class);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    private void openFindPassword() {
        Intent intent = new Intent();
        intent.setClass(getContext(), VerifyCodeAccountFindPwdActivity.class);
        startActivityForResult(intent, 1);
    }

    private void openRegister() {
        Intent intent = new Intent();
        intent.setClass(getContext(), NewRegisterActvity.class);
        startActivityForResult(intent, 0);
    }

    private void doLogin() {
        // Without a connection nothing is changed and no receiver is registered.
        if (!NetCheck.isConnected()) {
            Xnw.showMessage(getActivity(), getString(R.string.XNW_ClapTogetherResultActivity_1), false);
            return;
        }

        // The receiver, login mode 0 and the modified flag are set before the authenticating
        // check, so they stay set even when that check returns early.
        registerLoginReceiver();
        LoginMode.setLoginMode(getActivity(), 0);
        PwdModifySharePreference.setModified(getActivity(), true);
        if (OnlineData.getInstance().isAuthenticating()) {
            Toast.makeText(getContext(), R.string.login_authing, Toast.LENGTH_SHORT).show();
            return;
        }
        startLoginRequest();
    }

    private void startLoginRequest() {
        // One dialog is reused across attempts. The receiver sets it to null after each result, so
        // the next attempt creates a new one.
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(getContext());
        }
        progressDialog.show();
        account = accountInput.getText().toString().trim();
        password = codeInput.getText().toString().trim();
        Xnw.getInstance().login(account, password);
    }

    private void goMainActivity() {
        Activity activity = Xnw.getInstance().getMainActivity();
        // A new MainActivity starts only when the application holds none or the one it holds is
        // finishing. The host activity is finished in both cases.
        if (activity == null || activity.isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), MainActivity.class);
            startActivity(intent);
        }
        getActivity().finish();
        log2sd("goMainActivity ");
    }

    private void openThirdLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ThirdLoginListActivity.class);
        startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The exception is caught and printed.
        try {
            if (loginReceiver != null) {
                getContext().unregisterReceiver(loginReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity started from here that returns RESULT_OK closes the login host, whatever
        // the request code.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
