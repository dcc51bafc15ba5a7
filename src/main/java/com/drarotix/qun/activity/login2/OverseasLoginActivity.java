/*
 * Logs in with an overseas phone number and an SMS code. The zone list holds a single "+1" entry,
 * and its selected code is prefixed to the typed number for both requests. "Get code" runs
 * CodeTask; on success a Timer counts down 60 seconds and drives the button through timerHandler,
 * and the shared countingDown flag stops the text watcher from re-enabling the button early.
 * "Login" first registers a receiver for ACTION_LOGIN_SUCCESS and then runs SmsLoginTask. The
 * result either sends new or simple-password users to UserSettingActivity, or logs in with the
 * returned old password; the receiver then saves the number and opens MainActivity.
 */
package com.drarotix.qun.activity.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.password.PwdModifySharePreference;
import com.drarotix.qun.activity.login2.task.CodeTask;
import com.drarotix.qun.activity.login2.task.SmsLoginTask;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 海外手机号验证码登录
 */
public class OverseasLoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout zoneLayout;
    private TextView zoneCodeView;
    private EditText accountEdit;
    private EditText codeEdit;
    private ImageView accountClearIcon;
    private ImageView codeClearIcon;
    private TextView loginButton;
    private TextView getCodeView;
    private BroadcastReceiver smsReceiver;
    private XnwProgressDialog progressDialog;
    /**
     * Set in onDestroy and read on the Timer thread so that a countdown stops once the activity is
     * gone.
     */
    private boolean activityDestroyed;
    private boolean countingDown;
    private int countdownSeconds;
    private final int stateOne = 1;
    private final int maxCountdown = 10;
    /**
     * Index into internationalCodes. It starts at 0 and is replaced by the position returned from
     * the zone picker.
     */
    private int selectedCodeIndex = 0;
    private ArrayList<InternationalCode> internationalCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_login);
        initViews();
        bindTextWatcher(accountEdit, accountClearIcon);
        bindTextWatcher(codeEdit, codeClearIcon);
        bindFocusListener(accountEdit, accountClearIcon);
        bindFocusListener(codeEdit, codeClearIcon);
        fillSavedAccount();
        internationalCodes.addAll(buildCodeList());
        showZone(internationalCodes.get(selectedCodeIndex));
    }

    private void initViews() {
        zoneLayout = findViewById(R.id.ll_zone);
        zoneCodeView = findViewById(R.id.tv_zone_code);
        accountEdit = findViewById(R.id.et_account);
        codeEdit = findViewById(R.id.et_code);
        accountClearIcon = findViewById(R.id.iv_account_clear);
        codeClearIcon = findViewById(R.id.iv_code_clear);
        loginButton = findViewById(R.id.btn_login);
        getCodeView = findViewById(R.id.tv_get_code);
        zoneLayout.setOnClickListener(this);
        accountClearIcon.setOnClickListener(this);
        codeClearIcon.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The range covers the GO, SEARCH, SEND, NEXT and DONE actions; IME_NULL is a
                // hardware enter key. With an empty code field, false is returned so the default
                // editor handling applies.
                if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_NULL) {
                    if (codeEdit.getText().length() > 0) {
                        submitLogin();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only one entry exists, so index 0 is the only valid selection unless the picker returns
     * something else.
     */
    private ArrayList<InternationalCode> buildCodeList() {
        ArrayList<InternationalCode> codeList = new ArrayList<>();
        InternationalCode code = new InternationalCode();
        code.setCode("+1");
        code.setId(1);
        code.setNameResId(R.string.str_america_canada);
        codeList.add(code);
        return codeList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.tv_get_code:
                requestCode();
                break;
            case R.id.iv_account_clear:
                clearText(accountEdit);
                break;
            case R.id.iv_code_clear:
                clearText(codeEdit);
                break;
            case R.id.ll_zone:
                openZonePicker();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openZonePicker. The returned position is used directly as a list
        // index, so it must be below the list size, and data must be present with RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedCodeIndex = data.getIntExtra("position", 0);
            showZone(internationalCodes.get(selectedCodeIndex));
        }
    }

    private void showZone(InternationalCode code) {
        zoneCodeView.setText(code.getCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        // After this flag is set, the next timer tick cancels the Timer.
        activityDestroyed = true;
        setResult(RESULT_OK);
    }

    private void fillSavedAccount() {
        // The saved name is the local number only; the zone code is prepended at request time.
        accountEdit.setText(UserName.getOverseasDynamicUserName(this));
    }

    private void bindTextWatcher(final EditText editText, final ImageView clearIcon) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon(editText, clearIcon, editText.hasFocus());
                updateLoginButton(accountEdit, codeEdit, loginButton);
                // While the countdown runs, typing in the account field cannot re-enable the code
                // button. Only the handler does that, when the countdown reaches 0.
                if (editText == accountEdit && !countingDown) {
                    setCodeButtonEnabled(isValidAccount(accountEdit.getText().toString()));
                }
            }

        });
    }

    private void bindFocusListener(final EditText editText, final ImageView imageView) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon(editText, imageView, hasFocus);
            }
        });
    }

    private void registerSmsReceiver() {
        // 重复登录时先注销上一次注册的接收器
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        // On login success this dismisses and drops the progress dialog, remembers the trimmed
        // number without its zone, and opens MainActivity.
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Constants.ACTION_LOGIN_SUCCESS.equals(action)) {
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    UserName.saveOverseasDynamicUserName(OverseasLoginActivity.this, accountEdit.getText().toString().trim());
                    openMain();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_LOGIN_SUCCESS);
        registerReceiver(smsReceiver, intentFilter);
    }

    private void updateClearIcon(EditText editText, ImageView imageView, boolean hasFocus) {
        // The text is trimmed, so whitespace-only input hides the icon. INVISIBLE keeps the icon's
        // layout space so the field does not shift.
        boolean visible = editText.getText().toString().trim().length() > 0 && hasFocus;

        if (visible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the untrimmed length is checked: any 10-character entry qualifies. With the "+1" zone
     * this becomes a 12-character account.
     */
    private boolean isValidAccount(String account) {
        return account.length() == 10;
    }

    private void setCodeButtonEnabled(boolean enabled) {
        if (enabled) {
            getCodeView.setEnabled(true);
            getCodeView.setTextColor(ContextCompat.getColorStateList(this, R.color.bg_ffaa33));
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setTextColor(ContextCompat.getColorStateList(this, R.color.gray_9b));
        }
    }

    /**
     * Requires both fields to be non-empty; the code's length is not checked here.
     */
    private void updateLoginButton(EditText accountEdit, EditText codeEdit, TextView loginButton) {
        boolean hasAccount = T.isNotEmpty(accountEdit.getText().toString());
        boolean hasCode = T.isNotEmpty(codeEdit.getText().toString());

        if (hasAccount && hasCode) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void startCountdown() {
        countingDown = true;
        getCodeView.setEnabled(false);
        // The first tick comes after 1 s and then one tick comes every second. Trace: 60 becomes
        // 59, shown as the str_second text, and after 60 ticks the value reaches 0.
        countdownSeconds = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so all view changes are posted to timerHandler instead
                // of being made here. The message is sent before cancelling, so the final 0 still
                // reaches the handler and restores the button.
                countdownSeconds--;
                timerHandler.sendEmptyMessage(0);
                if (countdownSeconds <= 0 || activityDestroyed) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * Created during construction on the main thread, so with the no-argument constructor its
     * messages are handled on the main looper.
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // At 0, countingDown is cleared and the button returns to its enabled orange "get
                // code" state. Any other value keeps it gray, disabled and showing the remaining
                // seconds.
                if (countdownSeconds <= 0) {
                    countingDown = false;
                    getCodeView.setTextColor(ContextCompat.getColorStateList(OverseasLoginActivity.this, R.color.bg_ffaa33));
                    getCodeView.setText(R.string.verifyvode_tip);
                    getCodeView.setEnabled(true);
                } else {
                    getCodeView.setTextColor(ContextCompat.getColorStateList(OverseasLoginActivity.this, R.color.gray_9b));
                    getCodeView.setText(String.format(getString(R.string.str_second), countdownSeconds));
                    getCodeView.setEnabled(false);
                }
            }
        }
    };

    private void openMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing here removes the login screen from the back stack once the main screen opens.
        finish();
    }

    private void requestCode() {
        if (!NetCheck.isConnected()) {
            Xnw.showToast(this, getString(R.string.XNW_ClapTogetherResultActivity_1), false);
            return;
        }
        // The full number, for example "+1" followed by ten digits, is sent with the
        // "dynamic_login" type.
        String account = internationalCodes.get(selectedCodeIndex).getCode() + accountEdit.getText().toString().trim();
        new CodeTask("", true, this, codeListener , account, "dynamic_login").execute();
    }

    private OnWorkflowListener codeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The countdown starts only after the server accepts the request. A failure leaves the
            // button as it was.
            startCountdown();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String strError) {
        }

    };

    private void openZonePicker() {
        Intent intent = new Intent();
        intent.setClass(this, InternationalCodeActivity.class);
        intent.putParcelableArrayListExtra("internationalCode", internationalCodes);
        startActivityForResult(intent, 1);
    }

    private void clearText(EditText editText) {
        editText.setText("");
    }

    private void submitLogin() {
        if (!NetCheck.isConnected()) {
            Xnw.showToast(this, getString(R.string.XNW_ClapTogetherResultActivity_1), false);
            return;
        }
        // The receiver must be registered before the login starts so that the success broadcast is
        // caught. Login mode 3 and the cleared modified flag are stored before the request.
        registerSmsReceiver();
        LoginMode.setLoginMode(this, 3);
        PwdModifySharePreference.setModified(this, false);
        new SmsLoginTask("", false, this, smsLoginListener, internationalCodes.get(selectedCodeIndex).getCode() + accountEdit.getText().toString().trim(), codeEdit.getText().toString().trim()).execute();
    }

    private OnWorkflowListener smsLoginListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (T.isValid(json)) {
                int errCode = json.optInt("errcode");

                // Only errcode 0 continues. Other codes and invalid JSON end silently without
                // feedback.
                if (errCode == 0) {
                    boolean isSimplePassword = SJ.getBoolean(json, "simple_password", false);
                    int isNewUser = SJ.getInt(json, "new_user");
                    // A simple password or any non-zero new_user value goes to the profile setup
                    // screen. Everyone else is logged in with the password returned in oldpasswd.
                    if (isSimplePassword || isNewUser != 0) {
                        enterNewUserFlow(json);
                    } else {
                        loginWithSavedPassword(json);
                    }
                }
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String strError) {
        }

    };

    private void enterNewUserFlow(JSONObject json) {
        LavaPref lavaPref = new LavaPref();
        lavaPref.setAccount(json.optString("account"));
        // optString yields "" when uid is absent, and Long.valueOf then throws
        // NumberFormatException. This activity stays open underneath UserSettingActivity.
        lavaPref.setGid(Long.valueOf(json.optString("uid")));
        lavaPref.save(this, lavaPref.getGid());
        Intent intent = new Intent();
        intent.setClass(this, UserSettingActivity.class);
        intent.putExtra("gid", json.optString("uid"));
        intent.putExtra("account", json.optString("account"));
        intent.putExtra("passport", json.optString("passport"));
        intent.putExtra("oldpasswd", json.optString("oldpasswd"));
        startActivity(intent);
    }

    private void loginWithSavedPassword(JSONObject json) {
        LavaPref lavaPref = new LavaPref();
        lavaPref.setAccount(json.optString("account"));
        // optLong defaults to 0 when uid is missing, and the preferences are still saved under
        // that gid.
        lavaPref.setGid(json.optLong("uid"));
        lavaPref.setPassword(json.optString("oldpasswd"));
        lavaPref.save(this, lavaPref.getGid());
        // If the account or the returned password is empty, nothing else happens and no dialog is
        // shown.
        if (!"".equals(lavaPref.getAccount()) && !"".equals(lavaPref.getPassword())) {
            loginWithPassword(lavaPref.getAccount(), lavaPref.getPassword());
        }
    }

    private void loginWithPassword(final String account, final String password) {
        // The dialog is reused across attempts and is dismissed only by the ACTION_LOGIN_SUCCESS
        // receiver.
        if (null == progressDialog) {
            progressDialog = new XnwProgressDialog(this);
        }
        progressDialog.show();
        ((Xnw) this.getApplicationContext()).login(account, password);
    }
}
