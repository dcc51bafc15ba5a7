/*
 * Lets the user confirm the account password and then prove ownership of a phone number with an
 * SMS code, returning the verified number to the caller. On start the phone field is filled from
 * the device's line number. Leaving the password field sends it to the login endpoint in the
 * background and records whether it passed and which text was checked. The code button checks the
 * number locally, asks the server to send a code, and then runs a one-second countdown: a Timer
 * produces the ticks and a Handler applies them on the main thread. Submitting needs a checked
 * password, a number, a code and a network; on success it sets RESULT_OK with the number under
 * "mobile" and finishes. The "only_verify" extra changes the title and is passed to both server
 * calls.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserPhoneActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView iv_right_gou1;

    private EditText et_password;
    private EditText et_qun_card;
    private EditText et_code;
    private Button btn_modify_quncard;
    private lava mApp;
    private Button btn_code;
    /**
     * True only after the latest completed server check of the password field returned errcode 0.
     * It is reset to false when the reply is not JSON, and left unchanged when the reply fails
     * T.valid.
     */
    private boolean mIsCorrectPassword;
    /**
     * The exact password text the last completed server check was run on. Submitting compares the
     * field against it, so any edit after the check blocks submission until a new check passes.
     */
    private String mCheckedPassword;
    /**
     * Read from the "only_verify" intent extra, defaulting to false. It sets a different title and
     * is forwarded to both the send-code and verify-code requests.
     */
    private boolean mIsOnlyVerify;
    /**
     * ll_code and ll_phone are the frames whose background turns red on a failed local check and
     * white again on a focus change; tv_phone is the inline label that shows the phone format
     * error.
     */
    private LinearLayout ll_code;
    private LinearLayout ll_phone;
    private TextView tv_code;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_user_phone);
        mApp = (lava) getApplication();
        initView();
        mIsOnlyVerify = getIntent().getBooleanExtra("only_verify", false);
        if (mIsOnlyVerify) {
            ((TextView) findViewById(R.id.tv_title)).setText("手机验证");
        }

        // Starts as false, so the password must pass the server check before submitting.
        mIsCorrectPassword = false;
    }


    private void initView() {

        iv_right_gou1 = findViewById(R.id.iv_right_gou1);

        et_password = findViewById(R.id.et_password);
        // Losing focus is the only trigger for the password check, so a new request is started
        // each time the user leaves the field.
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // 失去焦点时向服务器校验密码
                    final String pwd = et_password.getText().toString();
                    new AsyncTask<Void,Void,String>(){
                        @Override
                        protected String doInBackground(Void... voids) {
                            return WeiBoData.loginWithAccount("/api/do_login",mApp.getMyGid()+"",pwd);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            if(T.valid(s)){
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // optInt falls back to -1, so a reply without errcode counts
                                    // as a failed check instead of throwing.
                                    int mErr = jsonObject.optInt("errcode", -1);

                                    mIsCorrectPassword =(mErr == 0);
                                    mCheckedPassword = pwd;
                                    iv_right_gou1.setVisibility(mIsCorrectPassword ? View.VISIBLE : View.GONE);
                                    // On failure the server's msg is shown through lava.hint;
                                    // optString gives an empty string when msg is absent.
                                    if(mErr != 0) {
                                        String error_info = jsonObject.optString("msg");
                                        lava.hint(ModifyUserPhoneActivity.this, error_info, true);
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not JSON clears the flag and hides the tick
                                    // but leaves mCheckedPassword as it was, so submission is
                                    // blocked by the flag alone.
                                    mIsCorrectPassword = false;
                                    iv_right_gou1.setVisibility(View.GONE);
                                }
                            }
                            super.onPostExecute(s);
                        }
                    }.execute();
                }
            }
        });

        et_qun_card = findViewById(R.id.et_qun_card);
        et_qun_card.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        et_code.setOnClickListener(this);
        btn_code = findViewById(R.id.btn_code);

        btn_code.setOnClickListener(this);
        btn_modify_quncard = findViewById(R.id.btn_modify_quncard);
        btn_modify_quncard.setOnClickListener(this);

        ll_code = findViewById(R.id.ll_code);
        ll_phone = findViewById(R.id.ll_phone);
        tv_code = findViewById(R.id.tv_code);
        tv_phone = findViewById(R.id.tv_phone);


        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tm.getLine1Number();
        // getLine1Number can return null when the number is not available, and null becomes an
        // empty field.
        if (phone == null)//获取不到手机号码时置空
            phone = "";
        // Only a leading "+86" is removed, so "+86" followed by eleven digits leaves just the
        // eleven digits; any other form is kept as it is.
        if (!phone.equals("") && phone.startsWith("+86"))
            phone = phone.substring(3);
        et_qun_card.setText(phone);
        et_qun_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // isFocusable() is true for this editable field, so every focus change, gained or
                // lost, first clears the red frame and hides the label. The loss branch runs
                // localCheck after that reset, so a failing check leaves the red frame showing.
                if (et_qun_card.isFocusable()) {
                    ll_phone.setBackgroundResource(R.drawable.bg_input_white);
                    tv_phone.setVisibility(View.GONE);
                }
                if (!et_qun_card.hasFocus()) {
                    if (!localCheck(1))
                        return;
                }
            }
        });
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Same reset-then-check order for the code field, using step 2, which only tests
                // for emptiness.
                if (et_code.isFocusable()) {
                    ll_code.setBackgroundResource(R.drawable.bg_input_white);
                    tv_code.setVisibility(View.GONE);
                }
                if (!et_code.hasFocus()) {
                    if (!localCheck(2))
                        return;
                }
            }
        });

    }

    /**
     * Checks one field without contacting the server: step 1 is the phone field, step 2 the code
     * field, and any other value passes. A failure paints that field's frame red and returns
     * false; the focus listeners act only through these visible effects.
     */
    private boolean localCheck(int step) {
        String phoneNumer, cd;
        boolean ret = true;

        cd = et_code.getText().toString().trim();
        phoneNumer = et_qun_card.getText().toString().trim();

        switch (step) {
            case 2:
                if (TextUtils.isEmpty(cd)) {
                    ll_code.setBackgroundResource(R.drawable.bg_input_red);
                    ret = false;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(phoneNumer)) {
                    ll_phone.setBackgroundResource(R.drawable.bg_input_red);
                    ret = false;
                } else {
                    // A non-empty number for which PhoneUtils.mobileIt returns null counts as
                    // badly formatted: the label shows the message, the frame turns red, and a
                    // toast repeats the message.
                    if (PhoneUtils.mobileIt(phoneNumer) == null) {
                        tv_phone.setVisibility(View.VISIBLE);
                        ll_phone.setBackgroundResource(R.drawable.bg_input_red);
                        tv_phone.setText("亲，手机号格式不正确哦");
                        Toast.makeText(ModifyUserPhoneActivity.this, "亲，手机号格式不正确哦", Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                }
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed once before dispatch, so leading or trailing spaces
        // never reach the server.
        String phoneNumber = et_qun_card.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_code:
                if (phoneNumber == null || "".equals(phoneNumber)) {
                    Toast.makeText(ModifyUserPhoneActivity.this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the same format rule as localCheck, so a number the focus check rejects
                    // cannot request a code either.
                    if(PhoneUtils.mobileIt(phoneNumber)==null){
                        Toast.makeText(ModifyUserPhoneActivity.this, "亲，手机号格式不正确哦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new SmsVerifyCodeTask(ModifyUserPhoneActivity.this, phoneNumber).execute();
                }
                break;
            case R.id.btn_modify_quncard:
                // mIsCorrectPassword comes from the last focus-loss check and only counts while the
                // field still holds the password that was checked; clearing the focus checks the
                // typed one.
                if (!mIsCorrectPassword || !et_password.getText().toString().equals(mCheckedPassword)) {
                    et_password.clearFocus();
                    lava.hint(this, "请输入正确的账号密码", false);
                    return;
                }
                // After the password gate, number, code and network are checked in that order.
                // Only the first failure is reported, and each failure stops before DoRegTask is
                // created.
                if (!T.valid(phoneNumber)) {
                    Toast.makeText(ModifyUserPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (! T.valid(code)) {
                        Toast.makeText(ModifyUserPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!lava.getNetwork(this)) {
                            // 网络不可用，显示信息，并返回
                            Toast.makeText(ModifyUserPhoneActivity.this, R.string.net_status_tip, Toast.LENGTH_SHORT).show();
                        } else {
                            new DoRegTask(phoneNumber, code).execute();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Submits the number and code for verification. It keeps its own copies of both, so later
     * edits to the fields do not change what is sent.
     */
    private class DoRegTask extends AsyncTask<Void, Void, String> {

        private String phonenumber, code;


        public DoRegTask(String phonenumber, String code) {
            this.phonenumber = phonenumber;
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            // mIsOnlyVerify is read from the activity when the task runs, not copied into the
            // task.
            String jsonData = WeiBoData.verifySmsCode(Long.toString(mApp.getMyGid()), "/api/verify_sms_code", phonenumber, code,mIsOnlyVerify);
            try {
                // Waits one second after the verify call and then refreshes user info with
                // mApp.updateUserInfo(true), all on the worker thread. The refresh happens
                // whatever errcode came back, and an interrupt only cuts the wait short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            //刷新用户信息
            mApp.updateUserInfo(true);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            if (T.valid(result)) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    // getInt throws when errcode is missing or not a number. The catch only prints
                    // the trace, so the screen stays open with no message.
                    int errcode = json.getInt("errcode");
                    if (errcode == 0) {
                        // On errcode 0 the keyboard is hidden before finishing, and the caller
                        // receives RESULT_OK with the submitted number under "mobile".
                        BaseAsyncSrvActivity.hideSoftInput(ModifyUserPhoneActivity.this);

                        Intent intent = new Intent();
                        intent.putExtra("mobile", phonenumber);
                        ModifyUserPhoneActivity.this.setResult(RESULT_OK, intent);
                        ModifyUserPhoneActivity.this.finish();
                    } else {
                        // Any other errcode shows the server's msg; a reply without msg throws
                        // from getString and ends in the same silent catch.
                        String msg = json.getString("msg");
                        Toast.makeText(ModifyUserPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A response that fails T.valid is reported as a network problem.
                Toast.makeText(ModifyUserPhoneActivity.this, "网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Asks the server to send a code to the given number and starts the resend countdown on
     * btn_code unless the reply carries a nonzero errcode.
     */
    private class SmsVerifyCodeTask extends AsyncTask<Void, Void, String> {

        private Context context;
        private String phonenumber;

        public SmsVerifyCodeTask(Context context, String phonenumber) {
            this.context = context;
            this.phonenumber = phonenumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            String jsonData = WeiBoData.sendSmsVerifyCode(Long.toString(mApp.getMyGid()), "/api/send_sms_verify_code", phonenumber,mIsOnlyVerify);
            Log.e("jk", "SmsVerifyCodeTask,,," + jsonData);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {

            if (T.valid(result)) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    int errcode = json.getInt("errcode");
                    Log.e("jk", "SmsVerifyCodeTask,,,," + errcode);
                    String msg = json.getString("msg");
                    // The server's msg is shown whether or not the send succeeded. A nonzero
                    // errcode returns here, leaving btn_code enabled so the user can try again.
                    if (errcode != 0) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 发送成功后按钮进入倒计时
                btn_code.setEnabled(false);
                // Counts from 59. The first tick, one second later, shows 59 and lowers the
                // counter to 58, so the 59th tick shows 1 and leaves 0. The 60th tick then
                // restores the label and re-enables the button, about a minute after the send.
                mWaitSeconds = 59;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       // The Timer runs on its own thread, so it only posts an
                                       // empty message and leaves the button changes to mHandler
                                       // on the main thread. Its check can run before the handler
                                       // has decremented the counter, so one extra message may be
                                       // posted after zero; at zero the handler just restores the
                                       // label again.
                                       mHandler.sendEmptyMessage(0);
                                       if (mWaitSeconds <= 0) {
                                           timer.cancel();
                                       }
                                   }
                               }
                        , 1000, 1000);
                // Kept so onDestroy can cancel the countdown if the screen closes before it ends.
                mTimer = timer;
            } else {
                Toast.makeText(ModifyUserPhoneActivity.this, "亲，网络不给力哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a pending tick does not keep a destroyed
     * activity reachable; a tick that arrives after the activity is collected does nothing.
     */
    private static class CbHandler extends Handler {
        WeakReference<ModifyUserPhoneActivity> mActivity;

        CbHandler(ModifyUserPhoneActivity activity) {
            mActivity = new WeakReference<ModifyUserPhoneActivity>(activity);
        }

        public void handleMessage(Message msg) {
            ModifyUserPhoneActivity theActivity = mActivity.get();

            if (theActivity != null) {
                super.handleMessage(msg);
                if (theActivity.mWaitSeconds > 0) {

                    // The post-decrement puts the current value into the text and then lowers it.
                    // Only this main-thread code changes mWaitSeconds; the Timer thread only reads
                    // it.
                    theActivity.btn_code.setText(theActivity.mWaitSeconds-- + theActivity.getResources().getString(R.string.verifyvode_wait_tip));
                } else {

                    theActivity.btn_code.setText(theActivity.getResources().getString(R.string.verifyvode_tip));
                    theActivity.btn_code.setEnabled(true);
                }
            }
        }
    }

    /**
     * Created while the activity instance is initialised on the main thread, so the Handler is
     * bound to the main looper.
     */
    private CbHandler mHandler = new CbHandler(this);
    /**
     * Seconds left in the resend countdown; zero or below means the button should be enabled
     * again.
     */
    private int mWaitSeconds;
    private Timer mTimer;

    @Override
    protected void onDestroy() {
        // Stops the Timer thread so it does not keep posting ticks to mHandler after the screen is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (TextUtils.isEmpty(content)) {
                tv_code.setVisibility(View.GONE);
                tv_phone.setVisibility(View.GONE);
            } else {
                View v = null;
                switch (getCurrentFocus().getId()) {
                    case R.id.et_qun_card:
                        v = ll_phone;
                        break;
                    case R.id.et_code:
                        v = ll_code;
                        break;
                }

                if (null != v) {
                    v.setBackgroundResource(R.drawable.bg_input_white);
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
