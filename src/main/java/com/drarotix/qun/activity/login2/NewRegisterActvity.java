/*
 * Runs a phone-or-email plus SMS code sign-in screen that also serves new users. Requesting a code
 * through CodeTask starts the view's countdown, and submitting validates the account and sends
 * phone and code through SmsLoginTask. A new user is sent to UserSettingActivity and this screen
 * closes, while a returning user sees a welcome toast and is logged in with the returned old
 * password. That login's outcome arrives as an ACTION_LOGIN_RESULT broadcast. On success it opens
 * MainActivity and finishes with RESULT_OK; otherwise it shows the server message or a network
 * tip.
 */
package com.drarotix.qun.activity.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.password.PwdModifySharePreference;
import com.drarotix.qun.activity.login2.task.CodeTask;
import com.drarotix.qun.activity.login2.task.SmsLoginTask;
import com.drarotix.qun.activity.login2.view.RegisterView;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import org.json.JSONObject;

public class NewRegisterActvity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText codeInput;
    private TextView agreementView;
    private TextView getCodeView;
    private TextView loginButton;
    private RegisterView registerView;
    /**
     * Created on the first doLogin and reset to null by the receiver after dismissal.
     */
    private XnwProgressDialog progressDialog;
    /**
     * Registered once on the first submit and unregistered in onDestroy only when set.
     */
    private BroadcastReceiver receiver;

    private void showWelcomeBack() {
        Xnw.showToast(this, R.string.str_welcome_back, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        initViews();
        disableAutoFit();
    }

    private void initViews() {
        registerView = findViewById(R.id.view_main);
        loginButton = registerView.getBtnLogin();
        loginButton.setOnClickListener(this);
        getCodeView = registerView.getTvGetCode();
        getCodeView.setOnClickListener(this);
        accountInput = registerView.getEtAccount();
        codeInput = registerView.getEtCode();
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        agreementView = registerView.getTvAgreement();
        agreementView.setOnClickListener(this);
        // The overseas login option is hidden on this screen.
        registerView.getTvOverseaLogin().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == loginButton.getId()) {
            submitLogin();
        } else if (v.getId() == getCodeView.getId()) {
            sendSmsCode();
        } else if (v.getId() == agreementView.getId()) {
            openLicense();
        }
    }

    private void openLicense() {
        Uri uri = Uri.parse("http://license.example/m/user_license.php?from=Android");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void submitLogin(){
        registerLoginReceiver();
        // Mode 1 makes MainLoginActivity open the dynamic tab next time.
        LoginMode.setLoginMode(this, 1);
        PwdModifySharePreference.setModified(this, false);
        // For an invalid account only a toast is shown and no task starts.
        if(!isAccountValid()){
            Xnw.showToast(this, R.string.str_auto_0140,false);
            return;
        }
        String phone = accountInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String pass = "";
        SmsLoginTask task = new SmsLoginTask(pass, false, this, loginListener, phone, code);
        task.execute();
    }

    private boolean isAccountValid() {
        String account = accountInput.getText().toString().trim();
        // Accepts an 11-digit string starting with 1, such as 13800138000; "23800138000" or a
        // 10-digit number fails here and passes only if TextUtil.isEmail accepts it.
        if(account.length() == 11 && TextUtils.isDigitsOnly(account)&& account.startsWith("1")){
            return true;
        }
        return TextUtil.isEmail(account);
    }

    private void openUserSettings(JSONObject json){
        LavaPref pref = new LavaPref();
        pref.setAccount(json.optString("account"));
        pref.setGid(json.optLong("uid"));
        pref.setPassword(json.optString("oldpasswd"));
        pref.save(this, pref.getGid());
        Intent intent = new Intent();
        intent.setClass(this, UserSettingActivity.class );
        intent.putExtra( "gid", json.optString("uid") );
        intent.putExtra( "account", json.optString("account") );
        intent.putExtra("passport", json.optString("passport"));
        intent.putExtra("oldpasswd", json.optString("oldpasswd"));
        startActivity(intent);
    }

    private void sendSmsCode() {
        String phone = accountInput.getText().toString().trim();
        String pass = "";
        // Uses the same "dynamic_login" purpose as the dynamic login screen, and codeListener
        // starts the countdown on success.
        CodeTask task = new CodeTask(pass, true, this, codeListener, phone, "dynamic_login");
        task.execute();
    }

    private void registerLoginReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constants.ACTION_LOGIN_RESULT.equals(intent.getAction())) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    // A missing errcode defaults to -1 and is handled as a failure.
                    int errCode = intent.getIntExtra("errcode", -1);
                    if (errCode == 0) {
                        // RESULT_OK is set before finishing so the calling activity receives it.
                        NewRegisterActvity.this.setResult(RESULT_OK);
                        goToMain();
                        NewRegisterActvity.this.finish();
                    } else {
                        String msg = intent.getStringExtra("msg");
                        // Shows the server message when there is one, and a generic network tip
                        // otherwise.
                        if (T.isNotEmpty(msg)) {
                            Xnw.showToast(context, msg, true);
                        } else {
                            Xnw.showTip(context, R.string.net_status_tip, false);
                        }
                    }
                }
            }
        };
        // 注册receiver
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.ACTION_LOGIN_RESULT);
        registerReceiver(receiver, myIntentFilter);
    }

    private OnWorkflowListener codeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            registerView.startCountDown();
        }


        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String strInfo) {
        }
    };


    private OnWorkflowListener loginListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The typed account is saved for prefilling before the reply is inspected, whatever
            // new_user says.
            UserName.saveDynamicUserName(NewRegisterActvity.this, accountInput.getText().toString().trim());
            // A missing new_user defaults to -1, which, like 0, takes the returning-user branch;
            // only 1 opens the settings screen.
            int isNewUser = json.optInt("new_user", -1);
            if ( isNewUser == 1) {
                openUserSettings(json);
                // This screen finishes right after starting UserSettingActivity and passes
                // RESULT_OK to its caller.
                setResult(RESULT_OK);
                finish();
            } else {
                showWelcomeBack();
                String oldPwd = json.optString("oldpasswd");
                loginWithPassword(oldPwd);
            }
        }


        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String strInfo) {
        }
    };

    private void loginWithPassword(String passwd) {
        // While OnlineData reports an authentication in progress, only a toast is shown, so this
        // screen does not start a second login alongside it.
        if ( OnlineData.getInstance().isAuthenticating() ) {
            Toast.makeText(this, R.string.login_authing, Toast.LENGTH_SHORT).show();
        } else {
            doLogin(passwd);
        }
    }

    private void doLogin(String pwd) {
        if ( progressDialog == null ) {
            progressDialog = new XnwProgressDialog( this );
        }
        // Dismissed by the login-result receiver.
        progressDialog.show();

        String account = accountInput.getText().toString().trim();
        // The account is read from the text field again at this point, not taken from the server
        // reply.
        Xnw.getInstance().login(account,pwd);
    }

    private void goToMain(){
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // This does not finish the activity; the receiver calls finish right after.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity is passed up and closes this screen; the request
        // code is not checked.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags the view's countdown to exit.
        registerView.setCountDownExit(true);
        if(receiver != null) {
            // Unregistered only when submitLogin created it.
            unregisterReceiver(receiver);
        }
    }
}
