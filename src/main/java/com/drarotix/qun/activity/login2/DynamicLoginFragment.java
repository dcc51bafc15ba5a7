/*
 * Runs the phone-number and SMS-code login screen inside the login activity. The user requests a
 * code, which starts a countdown on the shared LoginViewDynamic, then submits it through
 * SmsLoginTask. The task's JSON reply either opens UserSettingActivity or stores the returned
 * account and old password and calls the application's login. A broadcast receiver, registered on
 * the first login attempt and unregistered in onDestroy, waits for ACTION_LOGIN_RESULT, saves the
 * typed account for prefilling and opens MainActivity. Choosing third-party or overseas login
 * opens another activity, and an OK result from either closes the host activity.
 */
package com.drarotix.qun.activity.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.login2.password.PwdModifySharePreference;
import com.drarotix.qun.activity.login2.task.CodeTask;
import com.drarotix.qun.activity.login2.task.SmsLoginTask;
import com.drarotix.qun.activity.login2.view.LoginViewDynamic;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;

import org.json.JSONObject;

public class DynamicLoginFragment extends BaseFragment implements View.OnClickListener
{
    private TextView    overseaLoginView;
    private EditText    codeInput;
    private EditText    accountInput;
    private TextView    getCodeView;
    private TextView    loginButton;
    private TextView    thirdLoginView;
    /**
     * Null until the first login attempt; the null check in registerLoginReceiver keeps it from
     * being registered twice, and onDestroy unregisters it only when it was set.
     */
    private BroadcastReceiver receiver;
    /**
     * Created lazily by loginWithPassword and set back to null by the receiver after dismissal, so
     * the next login builds a fresh dialog.
     */
    private XnwProgressDialog  progressDialog;
    private LoginViewDynamic   loginView;
    /**
     * Request code for the overseas login activity; third-party login uses 0, and onActivityResult
     * handles both the same way.
     */
    private final int          requestCode = 2;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_dynamic_login, container, false );
        loginView = view.findViewById( R.id.view_dynamic );
        // initViews must run before fillUserName, because it is what assigns accountInput from
        // loginView.
        initViews();
        fillUserName();
        return view;
    }

    private void fillUserName() {
        // Prefills the account box with the account the login-result receiver saved on an earlier
        // login.
        accountInput.setText(UserName.getDynamicUserName(getActivity()));
    }

    private void initViews() {
        accountInput = loginView.getEtAccount();
        codeInput = loginView.getEtCode();
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // The range IME_ACTION_GO to IME_ACTION_DONE covers the Go, Search, Send, Next and
                // Done keys, and IME_NULL is what a hardware Enter key reports; submission only
                // happens when some code has been typed, otherwise returning false leaves the
                // default key handling in place.
                if ( ( actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL ) && codeInput.getText().length() > 0 ) {
                    loginBySms();
                    return true;
                }
                return false;
            }
        } );
        getCodeView = loginView.getTvGetCode();
        getCodeView.setOnClickListener(this);
        loginButton = loginView.getBtnLogin();
        loginButton.setOnClickListener( this );
        overseaLoginView = loginView.getTvOverseaLogin();
        overseaLoginView.setOnClickListener( this );
        thirdLoginView = loginView.getTvThirdLogin();
        thirdLoginView.setOnClickListener( this );
    }

    private void registerLoginReceiver() {
        if ( receiver != null ) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
                if ( Constants.ACTION_LOGIN_RESULT.equals(intent.getAction()) ) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    // The account is read from the text field at broadcast time, not when the
                    // login started, and is stored so fillUserName can show it next time.
                    UserName.saveDynamicUserName(getActivity(), accountInput.getText().toString().trim());
                    goToMain();
                }
            }
        };

        // 注册receiver
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.ACTION_LOGIN_RESULT);
        // Registered on the host activity's context, so onDestroy has to unregister it through
        // that same context.
        getContext().registerReceiver( receiver, myIntentFilter );
    }

    private void goToMain(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
        // Finishing the host activity removes the login screen, so Back from MainActivity does not
        // return here.
        getActivity().finish();
        log2sd( "goMainActivity" );
    }

    @Override
    public void onClick( View v ) {
        // A click that StartActivityUtils reports as a fast double click is dropped, so one tap
        // cannot start two tasks.
        if (StartActivityUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == getCodeView.getId()) {
            sendSmsCode();
        } else if (v.getId() == thirdLoginView.getId()) {
            openThirdLogin();
        } else if (v.getId() == overseaLoginView.getId()) {
            openOverseasLogin();
        } else if (v.getId() == loginButton.getId()) {
            loginBySms();
        }
    }

    private void openOverseasLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), OverseasLoginActivity.class);
        startActivityForResult(intent, requestCode);
        // The new screen slides in from the bottom while the current one stays still.
        getActivity().overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    private void sendSmsCode() {
        // Without a connection only a toast is shown and no task is started.
        if (!NetCheck.isConnected()) {
            Xnw.showToast(getActivity(), getString( R.string.XNW_ClapTogetherResultActivity_1 ), false);
            return;
        }
        String phone = accountInput.getText().toString().trim();
        String pass = "";
        // "dynamic_login" is the purpose sent with the code request; codeListener starts the
        // countdown on success and does nothing on failure.
        CodeTask task = new CodeTask(pass, true, getActivity(), codeListener, phone, "dynamic_login");
        task.execute();
    }

    private void loginBySms(){
        if (!NetCheck.isConnected()) {
            Xnw.showToast(getActivity(), getString( R.string.XNW_ClapTogetherResultActivity_1 ), false);
            return;
        }
        // The receiver has to be in place before the task runs, so the later login-result
        // broadcast is caught.
        registerLoginReceiver();
        // Mode 1 makes MainLoginActivity open the dynamic tab next time; 0 would select the
        // account tab.
        LoginMode.setLoginMode(getActivity(), 1);
        PwdModifySharePreference.setModified(getActivity(),false);
        String phone = accountInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String pass = "";
        SmsLoginTask task = new SmsLoginTask(pass, false, getActivity(), smsLoginListener, phone, code);
        task.execute();
    }

    private void openThirdLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ThirdLoginListActivity.class);
        startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    /**
     * Used when the reply marks a new user or a simple password: stores account and uid in
     * LavaPref, then opens UserSettingActivity with gid, account, passport and old password
     * extras.
     */
    private void openUserSettings(JSONObject json){
        LavaPref pref = new LavaPref();
        pref.setAccount(json.optString("account"));
        pref.setGid(Long.valueOf(json.optString("uid")));
        pref.save(getContext(), pref.getGid());
        Intent intent = new Intent();
        intent.setClass(getContext(), UserSettingActivity.class );
        intent.putExtra("gid", json.optString("uid"));
        intent.putExtra("account", json.optString("account"));
        intent.putExtra("passport", json.optString("passport"));
        intent.putExtra("oldpasswd", json.optString("oldpasswd"));
        startActivity(intent);
    }

    private void saveAndLogin(JSONObject json){
        LavaPref pref = new LavaPref();
        pref.setAccount(json.optString("account"));
        pref.setGid(json.optLong("uid"));
        pref.setPassword(json.optString("oldpasswd"));
        pref.save(getContext(), pref.getGid());
        // optString returns "" for a missing key, so an absent account or oldpasswd skips the
        // login and leaves the user on this screen.
        if ( !"".equals(pref.getAccount() ) && !"".equals((pref.getPassword()))) {
            loginWithPassword(pref.getAccount(), pref.getPassword());
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Both the overseas (request 2) and third-party (request 0) screens land here; the request
        // code is not checked, so any RESULT_OK closes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    private OnWorkflowListener codeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            loginView.startCountDown();
        }
        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String strInfo) {
        }
    };

    private void loginWithPassword(String account, String passwd){
        if ( progressDialog == null ) {
            progressDialog = new XnwProgressDialog(getContext() );
        }
        // The dialog stays up until the login-result receiver dismisses it.
        progressDialog.show();
        ( (Xnw) getContext().getApplicationContext() ).login(account, passwd);
    }

    private OnWorkflowListener smsLoginListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Only a valid reply with errcode 0 is acted on. For example, simple_password false
            // with new_user 0 goes to saveAndLogin, while new_user 1 or simple_password true goes
            // to openUserSettings.
            if (T.isValid(json)) {
                int errCode = json.optInt("errcode");
                if (errCode == 0) {
                    boolean simplePassword = SJ.optBoolean(json, "simple_password", false);
                    int newUser = SJ.optInt(json, "new_user");
                    if (!simplePassword && newUser == 0) {
                        saveAndLogin(json);
                    } else {
                        openUserSettings(json);
                    }
                }
            }

        }
        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String strInfo) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if ( receiver != null ) {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver not
                // registered with that context, and the catch absorbs it.
                getContext().unregisterReceiver( receiver );
            }
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        }
        // Flags the view's countdown to exit.
        loginView.setCountDownExit(true);
    }
}
