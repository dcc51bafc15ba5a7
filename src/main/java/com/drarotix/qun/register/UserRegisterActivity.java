/*
 * Collects a phone number or email address and a password, checks them on the device, asks the
 * server whether that name is free, and then starts the matching registration step. A press on the
 * next-step button runs the local checks, sets isNumber from whether the name is all digits, and
 * launches MobileNumberValidTask or EmailboxValidTask. A result of 0 opens confirmDialog, whose OK
 * button runs SmsVerifyCodeRegisterTask or IdentifyingEmailTask depending on isNumber. Success
 * there opens IdentifyingCodeActivity or EmailboxRegisterActivity with the name and password as
 * extras, while a result of 2 from the first check opens the already-registered dialog instead. A
 * broadcast with Constants.ACTION_FINISH_ACTIVITY closes the screen at any point.
 */
package com.drarotix.qun.register;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

/**
 * @Description 通过给定的手机号或邮箱来注册账号
 */
public class UserRegisterActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_title;
    private LinearLayout llayout_pwd_visible;
    private CheckBox cb_pwd_visible;
    private EditText et_mobile_or_email;
    private EditText et_pwd;
    /**
     * Looked up once in initViews and used by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager inputMethodManager;

    private Button btn_next_step;

    // 用来区分用户名是数字还是邮箱
    private boolean isNumber = true;// true为数字，false为邮箱
    // 用户名是否可用
    private boolean isEnabledUser = false;
    // 密码是否可用
    private boolean isEnabledPWD = false;

    /**
     * The layout must be set before initViews, because initViews finds every view by id and would
     * get null otherwise; the inherited mIsFirstResume flag is cleared once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_register);

        initViews();

        mIsFirstResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_FINISH_ACTIVITY);
        // The receiver is registered on the application context, and onDestroy unregisters it from
        // that same context; unregistering from a different context would throw
        // IllegalArgumentException.
        getApplicationContext().registerReceiver(mFinishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver cannot call finish on an activity
        // that is already being torn down.
        getApplicationContext().unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    /**
     * initial the views
     */
    private void initViews() {
        // 顶部标题
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_register);

        // 密码可见与不可见的切换
        llayout_pwd_visible = findViewById(R.id.llayout_pwd_visible);
        llayout_pwd_visible.setOnClickListener(this);
        cb_pwd_visible = findViewById(R.id.cb_pwd_visible);
        // Each change rewrites the whole input type; both values keep TYPE_CLASS_TEXT, so only the
        // password variation differs between visible and hidden.
        cb_pwd_visible
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {// 密码可见
                            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {// 密码不可见
                            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });

        // 用户协议条款
        String noticePrefix = "轻触上面“下一步”按钮，即表示你同意";
        String xieyiName = "《" + this.getResources().getString(R.string.register_xieyi) + "》";
        String html = noticePrefix + "<a href=\"http://app.example/m/user_license.php?from=Android" + "\">" + xieyiName + "</a>";

        // 服务协议
        TextView tv_notice = findViewById(R.id.tv_notice);
        tv_notice.setText(Html.fromHtml(html));
        // Html.fromHtml turns the anchor into a link span inside the sentence, and without this
        // movement method the link would render but not respond to taps.
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());

        // 下一步
        btn_next_step = findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);

        // 手机号码／email
        et_mobile_or_email = findViewById(R.id.et_mobile_or_email);
        // Both fields share the button state through isEnabledUser and isEnabledPWD, each watcher
        // writing its own flag and reading the other.
        et_mobile_or_email.addTextChangedListener(mTextWatcherUser);

        // 密码
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd.addTextChangedListener(mTextWatcherPWD);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 用户名输入框的可编辑
     */
    TextWatcher mTextWatcherUser = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged does work: it records whether the name field holds any text
            // and then re-derives the button state from both flags. The button is enabled when
            // either field is non-empty, for example an empty name with password "abc" still
            // enables it; the full checks wait for onClick.
            int lenggh = s.length();
            if (lenggh > 0) {
                isEnabledUser = true;
            } else {
                isEnabledUser = false;
            }
            if (isEnabledUser || isEnabledPWD) {
                btn_next_step.setEnabled(true);
            } else {
                btn_next_step.setEnabled(false);
            }
        }
    };

    /**
     * 密码输入框的可编辑
     */
    TextWatcher mTextWatcherPWD = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule for the password field, so the button reflects the flag just updated
            // together with the stored value of the name flag.
            int lenggh = s.length();
            if (lenggh > 0) {
                isEnabledPWD = true;
            } else {
                isEnabledPWD = false;
            }
            if (isEnabledUser || isEnabledPWD) {
                btn_next_step.setEnabled(true);
            } else {
                btn_next_step.setEnabled(false);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
        // space hides the keyboard; the focus and its window token are checked first because
        // hideSoftInputFromWindow needs a token, and the event is then passed on unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // The network check comes first, so while offline none of the input checks run and
                // only the network tip is shown.
                if (!lava.getNetwork(this)) {
                    lava.hint(this, R.string.net_status_tip, false);
                } else {
                    String strMobleEmail = et_mobile_or_email.getText()
                            .toString();

                    // Each check shows a hint and returns, so only the first failing rule is
                    // reported and no task starts.
                    if (!T.valid(strMobleEmail)) {
                        lava.hint(this, "填写11位手机号码或邮箱地址", true);
                        return;
                    }

                    String strPwd = et_pwd.getText().toString();
                    if (!T.valid(strPwd)) {
                        lava.hint(this, "请输入密码", true);
                        return;
                    } else if (strPwd.length() < 6 || strPwd.length() > 20) {
                        lava.hint(this, "密码位数不对！", true);
                        return;
                    }
                    // 如果输入的是 纯数字，就算是手机号
                    if (TextUtils.isDigitsOnly(strMobleEmail)) {
                        if (PhoneUtils.mobileIt(strMobleEmail) == null
                                || "".equals(PhoneUtils.mobileIt(strMobleEmail))) {
                            lava.hint(UserRegisterActivity.this,
                                    "亲，手机号格式不正确哦", false);
                            return;
                        }
                        isNumber = true;
                    } else {
                        if (!TextUtil.validateEmail(strMobleEmail)) {
                            lava.hint(UserRegisterActivity.this, "邮箱格式不正确哦", false);
                            return;
                        }
                        isNumber = false;
                    }

                    // isNumber is written only after its format check passes, and the task chosen
                    // here, confirmDialog and its OK button all read it.
                    if (isNumber) {
                        new MobileNumberValidTask(UserRegisterActivity.this)
                                .execute();
                    } else {
                        new EmailboxValidTask(UserRegisterActivity.this)
                                .execute();
                    }

                }
                break;
            case R.id.llayout_pwd_visible:// 密码可见的切换
                // Tapping the row flips the checkbox by hand: it applies the input type for the
                // new state, then setChecked fires the checkbox listener, which sets the same type
                // again, so both paths end in the same state.
                boolean isChecked = cb_pwd_visible.isChecked();
                if (!isChecked) {// 密码可见
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {// 密码不可见
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                cb_pwd_visible.setChecked(!isChecked);
                break;
            default:
                break;
        }
    }

    class MobileNumberValidTask extends CC.QueryTask {

        public MobileNumberValidTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The number is read from the field when this background step runs, so it is whatever
            // the field holds at that moment.
            String jsonData = WeiBoData.mobileNumberValid(et_mobile_or_email
                    .getText().toString(), "/api/is_mobile_available");
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            // mDlg is dismissed here directly, with no call to super.onPostExecute. Code 0 leads
            // to confirmation and code 2 to the already-registered dialog with type 0; any other
            // code shows the server's mErrMsg, or the network tip when that message is empty or
            // null.
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (errCode == 0) {
                // 弹出对话框
                confirmDialog();
            } else if (errCode == 2) {// 已经被别人注册过
                dialogMobileDidRegister(0);
            } else if ("".equals(mErrMsg) || mErrMsg == null) {
                lava.hint(UserRegisterActivity.this, R.string.net_status_tip, false);
            } else {
                lava.hint(UserRegisterActivity.this, mErrMsg, false);
            }
        }

    }

    class EmailboxValidTask extends CC.QueryTask {

        public EmailboxValidTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Same flow as the phone check but against the email endpoint; the path comes first
            // and the address second in this call.
            String jsonData = WeiBoData.isActivatedEmail("/api/is_activated_email", et_mobile_or_email.getText().toString());
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            // Handled like the phone result except that code 2 opens the already-registered dialog
            // with type 1, which picks the email message.
            if (errCode == 0) {
                // 弹出对话框
                confirmDialog();
            } else if (errCode == 2) {// 已经被别人激活过
                dialogMobileDidRegister(1);
            } else if ("".equals(mErrMsg) || mErrMsg == null) {
                lava.hint(UserRegisterActivity.this, R.string.net_status_tip, false);
            } else {
                lava.hint(UserRegisterActivity.this, mErrMsg, false);
            }
        }

    }

    /**
     * 确认输入的手机号或邮箱正确与否
     */
    private void confirmDialog() {
        // The dialog is built from an async callback that may arrive after the activity has begun
        // finishing, so it is skipped then rather than shown on a closing window.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (isNumber) {
                builder.setTitle("确认手机号码");
                builder.setMessage("我们将发送验证码短信到这个号码\n"
                        + et_mobile_or_email.getText().toString());
            } else {
                builder.setTitle("确认邮箱地址");
                builder.setMessage("我们将发送验证链接到这个邮箱地址\n"
                        + et_mobile_or_email.getText().toString());
            }

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // isNumber is read when OK is pressed, not when the dialog was built; the SMS
                    // task captures the number now, while the email task reads the fields later in
                    // its background step.
                    if (isNumber) {
                        new SmsVerifyCodeRegisterTask(
                                UserRegisterActivity.this, et_mobile_or_email
                                .getText().toString()).execute();
                    } else {
                        // 通过邮箱注册
                        new IdentifyingEmailTask(UserRegisterActivity.this)
                                .execute();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // 设置可以点击对话框以外的区域关闭对话框
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(false);// 设置对话框不能取消
            dialog.show();
        }

    }

    /**
     * 手机号已被使用对话框
     *
     * @param type 0：手机号已被使用；1：邮箱已被使用
     */
    private void dialogMobileDidRegister(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Type 0 picks the phone message and 1 the email message; any other value leaves the
        // dialog without a message.
        if (type == 0) {
            builder.setMessage("已有校内外帐号使用该手机号码成功注册");
        } else if (type == 1) {
            builder.setMessage("已有校内外帐号使用该邮箱成功注册");
        }

        builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Going to login just finishes this screen, returning to the previous activity on
                // the back stack.
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清空输入了的手机号码
                et_mobile_or_email.setText("");
                dialog.dismiss();
            }
        });
        // 设置可以点击对话框以外的区域关闭对话框
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);// 设置对话框不能取消
        dialog.show();
    }

    /**
     * 发送注册短信验证码
     *
     */
    private class SmsVerifyCodeRegisterTask extends CC.QueryTask {
        /**
         * Captured when the task is built, so later edits to the field do not change the number
         * that is sent.
         */
        private String number;

        public SmsVerifyCodeRegisterTask(Context context, String number) {
            super(context, "");
            this.number = number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Sends lava.GetMyGid() as a decimal string together with the captured number; the
            // endpoint path is passed in explicitly and the final false is passed as it stands.
            String jsonData = WeiBoData.sendSmsVerifyCode(Long.toString(lava.GetMyGid()), "/api/send_mobile_vcode", number, false);
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            // Only code 0 moves on to IdentifyingCodeActivity, carrying the name and password
            // under the keys mobile_or_email and pwd; any other code gets no handling here beyond
            // the super call.
            if (errCode == 0) {
                Intent intent = new Intent();
                intent.setClass(UserRegisterActivity.this,
                        IdentifyingCodeActivity.class);
                intent.putExtra("mobile_or_email", et_mobile_or_email.getText()
                        .toString());
                intent.putExtra("pwd", et_pwd.getText().toString());
                startActivity(intent);
            }
        }
    }

    /**
     * 通过邮箱注册账号
     *
     */
    private class IdentifyingEmailTask extends CC.QueryTask {
        public IdentifyingEmailTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Submits the address and password as the fields hold them when the background step
            // runs.
            String jsonData = WeiBoData.doEmailReg("/api/do_email_reg",
                    et_mobile_or_email.getText().toString(), et_pwd.getText()
                            .toString());
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode == 0) {
                // uid is taken from mJson with optString and sent along with the same two extras
                // as the SMS path.
                String uid = mJson.optString("uid");
                Intent intent = new Intent();
                intent.setClass(UserRegisterActivity.this,
                        EmailboxRegisterActivity.class);
                intent.putExtra("mobile_or_email", et_mobile_or_email.getText()
                        .toString());
                intent.putExtra("pwd", et_pwd.getText().toString());
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        }

    }

    /**
     * 收到广播后关闭页面
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action closes this screen, so other screens can
            // end it by sending that action.
            finish();
        }
    };
}
