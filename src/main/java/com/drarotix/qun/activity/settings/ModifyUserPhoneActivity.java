/*
 * Lets the user bind or verify a mobile number in three gated steps. First the account password is
 * re-entered and checked by a background login call when its field loses focus. Then an SMS code
 * is requested, which on success disables the code button and starts a countdown of about sixty
 * seconds, driven by a Timer and a Handler. Finally phone and code are submitted, which proceeds
 * only once the password check has passed for the exact text still in the field. The "only_verify"
 * extra changes the title and is passed to both SMS tasks, and a successful verification refreshes
 * the personal info and returns the number to the caller under "mobile".
 */
package com.drarotix.qun.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.register.task.BindSmsVerifyTask;
import com.drarotix.qun.activity.register.task.VerifySmsCodeTask;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyUserPhoneActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * 倒计时消息处理
     */
    private final CbHandler countdownHandler = new CbHandler(this);

    /**
     * Runs one countdown tick per message: while countdown is above zero it shows the current
     * value and then lowers it, otherwise it restores the button label and re-enables the button.
     * It holds the activity only weakly, so queued messages do not keep a destroyed activity
     * reachable, and it drops messages once the activity is collected.
     */
    private static class CbHandler extends Handler {
        WeakReference activityRef;

        CbHandler(final ModifyUserPhoneActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ModifyUserPhoneActivity activity = (ModifyUserPhoneActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            if (activity.countdown > 0) {
                TextView view = activity.codeButton;
                // Post-decrement: the label shows the value before it drops, so the first tick
                // after a successful request shows 59 and the last numbered tick shows 1.
                int count = activity.countdown--;
                view.setText(count + activity.getResources().getString(R.string.verifyvode_wait_tip));
            } else {
                activity.codeButton.setText(activity.getResources().getString(R.string.verifyvode_tip));
                activity.codeButton.setEnabled(true);
            }
        }
    }


    private TextView phoneTip;

    private TextView codeTip;
    private EditText phoneEdit; // 手机号输入框
    private EditText codeEdit; // 手机验证码输入框
    private LinearLayout phoneLayout;
    private LinearLayout codeLayout;

    private ImageView checkIcon;
    private EditText passwordEdit;
    private Button codeButton;
    private Button modifyButton;
    /**
     * True only after the latest password check returned errcode 0; always set together with
     * checkedPassword, the text that check used.
     */
    private boolean phoneVerified;
    private String checkedPassword;
    private boolean onlyVerify; // 仅验证
    /**
     * Seconds left on the code button; set to 59 on each successful code request and lowered by
     * one per handler tick.
     */
    private int countdown;
    /**
     * The running countdown timer, if any; cancelled before a replacement starts and when the
     * activity is destroyed.
     */
    private Timer countdownTimer;

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                codeTip.setVisibility(View.GONE);
                phoneTip.setVisibility(View.GONE);
            } else {
                View v = null;
                int id = getCurrentFocus().getId();
                switch (id) {
                    case R.id.et_qun_card:
                        v = phoneLayout;
                        break;
                    case R.id.et_code:
                        v = codeLayout;
                        break;
                    default:
                        break;
                }
                if (v != null) {
                    v.setBackgroundResource(R.drawable.bg_input_white);
                }
            }
        }
    };


    private void initView() {
        checkIcon = findViewById(R.id.iv_right_gou1);
        passwordEdit = findViewById(R.id.et_password);

        // When the password field loses focus, the typed text goes to a login call for the current
        // user on a background thread; the result, handled on the main thread, decides whether
        // submission is allowed.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final String password = passwordEdit.getText().toString();
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            return WeiBoData.loginWithAccount("/v1/weibo/do_login", "" + AppUtils.getCurrentUid(), password);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            // An empty response, or JSON that fails to parse, leaves the previous
                            // verification state untouched.
                            if (ValueUtil.isNotEmpty(result)) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // A missing errcode defaults to -1 and so counts as a failed
                                    // check.
                                    int errcode = json.optInt("errcode", -1);
                                    phoneVerified = errcode == 0;
                                    // The password is recorded even on failure; the submit check
                                    // still rejects it because phoneVerified is false.
                                    checkedPassword = password;
                                    checkIcon.setVisibility(phoneVerified ? View.VISIBLE : View.GONE);
                                    if (errcode != 0) {
                                        String msg = json.optString("msg");
                                        AppUtils.showToast(ModifyUserPhoneActivity.this, msg, true);
                                    }

                                } catch (JSONException e) {

                                }
                            }
                            super.onPostExecute(result);
                        }
                    }.execute();


                }
            }
        });

        phoneEdit = findViewById(R.id.et_qun_card);
        phoneEdit.setOnClickListener(this);

        codeEdit = findViewById(R.id.et_code);
        codeEdit.setOnClickListener(this);


        codeButton = findViewById(R.id.btn_code);
        codeButton.setOnClickListener(this);

        modifyButton = findViewById(R.id.btn_modify_quncard);
        modifyButton.setOnClickListener(this);
        codeLayout = findViewById(R.id.ll_code);
        phoneLayout = findViewById(R.id.ll_phone);
        codeTip = findViewById(R.id.tv_code);
        phoneTip = findViewById(R.id.tv_phone);

        // Pre-fills the phone field from the SIM line number when the platform allows it; a null
        // number becomes empty and a leading "+86" is stripped, so "+86" followed by eleven digits
        // leaves just the eleven digits.
        String phone = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Activity.TELEPHONY_SERVICE);
            phone = telephonyManager.getLine1Number();
            if (phone == null) {
                phone = "";
            }
            if (!"".equals(phone) && phone.startsWith("+86")) {
                phone = phone.substring(3);
            }
            phoneEdit.setText(phone);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Each focus change first resets the background and hides the tip, then validates only on
        // focus loss, so the red state set by validation is not overwritten straight away.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (phoneEdit.isFocusable()) {
                    phoneLayout.setBackgroundResource(R.drawable.bg_input_white);
                    phoneTip.setVisibility(View.GONE);
                }
                if (!phoneEdit.hasFocus()) {
                    checkField(1);
                }
            }
        });
        // Same reset-then-validate sequence for the code field, using validation case 2.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (codeEdit.isFocusable()) {
                    codeLayout.setBackgroundResource(R.drawable.bg_input_white);
                    codeTip.setVisibility(View.GONE);
                }
                if (!codeEdit.hasFocus()) {
                    checkField(2);
                }
            }
        });
    }

    // EditText中所有数值都不能为空
    // 只检测焦点离开的那个EditText
    private boolean checkField(int which) {
        // Delegates unchanged to validateField; both focus listeners ignore the returned value.
        return validateField(which);
    }

    /**
     * Validates one field by selector: 1 is the phone, 2 is the code, and any other value passes.
     * Empty input only turns the layout red; a phone that PhoneUtils.normalizePhone rejects by
     * returning null also shows the inline tip and a toast with the same message.
     */
    private boolean validateField(int which) {
        final String code = codeEdit.getText().toString().trim();
        final String phone = this.phoneEdit.getText().toString().trim();
        switch (which) {
            case 1: // phone
                if (TextUtils.isEmpty(phone)) {
                    phoneLayout.setBackgroundResource(R.drawable.bg_input_red);
                    return false;
                } else if (PhoneUtils.normalizePhone(phone) == null) {
                    phoneTip.setVisibility(View.VISIBLE);
                    phoneLayout.setBackgroundResource(R.drawable.bg_input_red);
                    phoneTip.setText(getString(R.string.XNW_ModifyUserPhoneActivity_2));
                    Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_2), Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 2: // code
                if (TextUtils.isEmpty(code)) {
                    codeLayout.setBackgroundResource(R.drawable.bg_input_red);
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        // Clicks on the two input fields are routed here too, but they match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_code: { // 发送验证码
                if (phone == null || "".equals(phone)) {
                    Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_3), Toast.LENGTH_SHORT).show();
                } else if (PhoneUtils.normalizePhone(phone) == null) {
                    Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_2), Toast.LENGTH_SHORT).show();
                } else {
                    // The phone is non-empty and accepted by normalizePhone here; the countdown
                    // starts only from bindSmsListener once the request succeeds, so the button
                    // stays enabled if it fails.
                    new BindSmsVerifyTask(this, true, phone, onlyVerify, bindSmsListener).execute();
                }
                break;
            }
            case R.id.btn_modify_quncard: { // 提交绑定
                // Password confirmation comes first, so an unverified user sees that message even
                // when the phone or code is also empty. It counts only for the password still in
                // the field; clearing the focus checks the typed one.
                if (!phoneVerified || !passwordEdit.getText().toString().equals(checkedPassword)) {
                    passwordEdit.clearFocus();
                    AppUtils.showToast(ModifyUserPhoneActivity.this, getString(R.string.XNW_ModifyUserPhoneActivity_4), false);
                    return;
                }
                // The remaining checks run in order and stop at the first failure: empty phone,
                // empty code, then no network.
                if (!ValueUtil.isNotEmpty(phone)) {
                    Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_5), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!ValueUtil.isNotEmpty(code)) {
                    Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_6), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!AppUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.net_status_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                new VerifySmsCodeTask(this, phone, code, onlyVerify, verifySmsListener).execute();
                break;
            }
        }
    }

    private final OnWorkflowListener bindSmsListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // Disabling first blocks repeat requests during the countdown; any earlier timer is
            // cancelled so two timers never tick the same counter.
            codeButton.setEnabled(false);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdown = 59;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // done is read before the message is posted, so the tick that sees zero still
                    // sends one last message, which the handler uses to restore the label.
                    // Starting from 59, that is the sixtieth tick, about sixty seconds after the
                    // request.
                    final boolean done = countdown <= 0;
                    countdownHandler.sendEmptyMessage(0);
                    if (done) {
                        timer.cancel();
                    }
                }
            }, 1000, 1000);
            countdownTimer = timer;
        }
    };

    private final OnWorkflowListener verifySmsListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
            // Refreshes the cached personal info off the main thread before the UI callback closes
            // the screen.
            AppUtils.refreshPersonalInfo(true);
        }

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            BaseActivityUtils.hideSoftInputFromActivity(ModifyUserPhoneActivity.this);
            final Intent intent = new Intent();
            // The number is read from the field when the call completes and is returned trimmed
            // under "mobile" with RESULT_OK.
            intent.putExtra("mobile", phoneEdit.getText().toString().trim());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_user_phone);
        initView();
        // Read after initView; it is only used later, when either SMS task starts, and here it
        // switches the title.
        onlyVerify = getIntent().getBooleanExtra("only_verify", false);
        if (onlyVerify) {
            TextView title = findViewById(R.id.tv_title);
            title.setText(getString(R.string.XNW_ModifyUserPhoneActivity_1));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks; messages already queued are still delivered, but the handler holds
        // the activity only weakly.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
