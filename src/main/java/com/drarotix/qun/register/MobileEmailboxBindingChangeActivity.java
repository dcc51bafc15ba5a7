/*
 * Lets the user enter a new mobile number or email address to bind in place of the current one,
 * with the mode taken from the boolean "isMobile" intent extra. A tap on the next-step button
 * checks connectivity and the input format, then runs an availability query. A result of 0 opens a
 * confirmation dialog, and its confirm button sends an SMS code or a binding mail. A further 0
 * opens the code-entry screen or the mail-result screen. An OnBindingReceiver stays registered
 * from onCreate to onDestroy for the finish-binding action, so a later screen can close this one
 * once binding succeeds.
 */
package com.drarotix.qun.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.TextUtil;

/**
 * 更换绑定的手机号码或邮箱*
 */
public class MobileEmailboxBindingChangeActivity extends Activity implements
        View.OnClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy; when the finish-binding broadcast
     * arrives it finishes this activity.
     */
    private OnBindingReceiver receiver;
    private TextView tv_title;
    /**
     * Set once in initViews from the intent extra and false when the extra is absent. The hint,
     * the validation, the dialog text and the choice of send task all follow it.
     */
    private boolean isMobile = false;
    /**
     * Set only after the availability query for the number returns 0. The confirmation dialog and
     * the SMS task read this value, not the text field.
     */
    private String checkedMobile;
    private Button btn_next_step;
    private EditText et_mobile_or_email;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_email_box_binding);
        if (receiver == null) {
            receiver = new OnBindingReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_BINDING_ACTIVITY);
        registerReceiver(receiver, filter);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(receiver);
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        isMobile = this.getIntent().getBooleanExtra("isMobile", false);

        et_mobile_or_email = findViewById(R.id.et_mobile_or_email);

        if (isMobile) {
            tv_title.setText(R.string.title_binding_change_mobile);
            et_mobile_or_email.setHint("请输入需要换绑的手机号码");
            et_mobile_or_email.setInputType(InputType.TYPE_CLASS_PHONE);
            // Mobile mode limits input to 11 characters and switches to the phone keypad. Email
            // mode keeps the input type and length given by the layout.
            et_mobile_or_email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            tv_title.setText(R.string.title_binding_change_emailbox);
            et_mobile_or_email.setHint("请输入需要换绑的邮箱地址");
        }

        btn_next_step = findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) MobileEmailboxBindingChangeActivity.this
                .getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Called only from the success path of an availability task. The mobile message shows the
     * checked number, while the email message reads the text field at the moment the dialog is
     * built.
     */
    private void confirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (isMobile) {
            builder.setTitle("确认手机号码");
            builder.setMessage("我们将发送验证码短信到这个号码\n" + checkedMobile);
        } else {
            builder.setTitle("确认邮箱地址");
            builder.setMessage("我们将发送验证链接到这个邮箱地址\n" + et_mobile_or_email.getText().toString());
        }
        // Confirm starts the send task for the current mode. Cancel only closes the dialog, so the
        // field stays editable for another try.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isMobile) {
                    new SendVerifyCodeBindMobileTask(MobileEmailboxBindingChangeActivity.this).execute();
                } else {
                    new SendVerifyCodeBindEmailboxTask(MobileEmailboxBindingChangeActivity.this).execute();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // One dialog is built, both settings are applied to it, and that same dialog is shown.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so a press on empty
        // space hides the soft keyboard of the focused view. The null checks skip the call when
        // nothing focused has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        boolean isConnected;
        switch (v.getId()) {
            case R.id.btn_next_step://下一步
                String strMobleEmail = et_mobile_or_email.getText().toString();
                // Connectivity is checked first, so with no network the user sees that hint even
                // when the field is empty or malformed.
                isConnected = NetCheck.isConnected();
                if (!isConnected) {
                    lava.hint(MobileEmailboxBindingChangeActivity.this,
                            "网络不可用！", false);
                    return;
                }
                if (isMobile) { // 判断手机号码的合法性
                    if (TextUtils.isEmpty(strMobleEmail)) {
                        lava.hint(MobileEmailboxBindingChangeActivity.this,
                                "手机号码不能为空", false);
                    } else if (PhoneUtils.mobileIt(strMobleEmail) == null
                            || "".equals(PhoneUtils.mobileIt(strMobleEmail))) {
                        // Reached when PhoneUtils.mobileIt returns null or an empty string for the
                        // input; its return value is only tested here, never used.
                        lava.hint(MobileEmailboxBindingChangeActivity.this,
                                "亲，手机号格式不正确哦", false);
                    } else {
                        // Only input that passed both checks reaches the server query, and the
                        // task copies the number when it is constructed.
                        new MobileNumberValidTask(MobileEmailboxBindingChangeActivity.this).execute();
                    }
                } else { // 邮箱
                    if (TextUtils.isEmpty(strMobleEmail)) {
                        lava.hint(MobileEmailboxBindingChangeActivity.this,
                                "邮箱不能为空", false);
                    } else if (!TextUtil.validateEmail(strMobleEmail)) {
                        lava.hint(MobileEmailboxBindingChangeActivity.this,
                                "邮箱格式不正确哦", false);
                    } else {
                        new EmailboxValidTask(MobileEmailboxBindingChangeActivity.this).execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号码是否有效
     */
    class MobileNumberValidTask extends CC.QueryTask {
        /**
         * A field initializer, so the number is captured from the field during construction in
         * onClick, not when doInBackground runs.
         */
        private final String mobile = et_mobile_or_email.getText().toString();

        public MobileNumberValidTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.mobileNumberValid(mobile, "/api/is_mobile_available");
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only 0 moves on. The number is stored before confirmDialog runs because the dialog
            // text reads it; any other result takes this screen no further.
            if (result == 0) {
                checkedMobile = mobile;
                confirmDialog();
            }
        }
    }

    /**
     * 验证邮箱是否被使用
     */
    class EmailboxValidTask extends CC.QueryTask {
        public EmailboxValidTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Unlike the mobile task, this one keeps no copy: the address is read from the field
            // each time a step needs it.
            String jsonData = WeiBoData.isActivatedEmail("/api/is_activated_email", MobileEmailboxBindingChangeActivity.this.et_mobile_or_email.getText().toString());
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A 0 result opens the same confirmation dialog, but no address is stored, so the
            // dialog and the later steps read the field again.
            if (result == 0) {
                confirmDialog();
            }
        }
    }

    /**
     * 更换手机号码发送验证码
     */
    private class SendVerifyCodeBindMobileTask extends CC.QueryTask {
        /**
         * Copied from checkedMobile when the task is constructed in the dialog's confirm handler.
         */
        private final String mobile = checkedMobile;

        public SendVerifyCodeBindMobileTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The number that passed the availability check is sent and passed to the next screen,
            // so an edit made afterwards changes neither.
            String jsonData = WeiBoData.sendSmsVerifyCode(Long.toString(lava.GetMyGid()), "/api/send_sms_verify_code", mobile, true);
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Intent intent = new Intent();
                // Once a code is sent, the code-entry screen receives the checked number and
                // isChange set to true, which selects its "changed" success message. This activity
                // stays open until that screen broadcasts the finish action.
                intent.setClass(MobileEmailboxBindingChangeActivity.this, MobileIdentifyingCodeInputActivity.class);
                intent.putExtra("mobile_or_email", mobile);
                intent.putExtra("isChange", true);
                startActivity(intent);
            }
        }
    }

    /**
     * 发送邮箱绑定链接
     */
    private class SendVerifyCodeBindEmailboxTask extends CC.QueryTask {

        public SendVerifyCodeBindEmailboxTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The mail goes to whatever the field holds when this line runs.
            String jsonData = WeiBoData.bindEmail(Long.toString(lava.GetMyGid()), "/api/send_bind_mail_code", MobileEmailboxBindingChangeActivity.this.et_mobile_or_email.getText().toString());
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Intent intent = new Intent();
                intent.setClass(MobileEmailboxBindingChangeActivity.this, EmailboxBindingOrBindingChangeResultActivity.class);
                intent.putExtra("mobile_or_email", MobileEmailboxBindingChangeActivity.this.et_mobile_or_email.getText().toString());
                intent.putExtra("isBindingChange", true);
                startActivity(intent);
            }
        }
    }

}
