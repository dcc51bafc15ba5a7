/*
 * Lets the user replace the bound mobile number or email address, with the mode chosen by the
 * boolean "isMobile" intent extra read in initViews. Tapping next runs local checks (network,
 * empty input, format) and then a server availability task. A result code of 0 opens a confirm
 * dialog, whose positive button starts a task that sends a verification code. When that send also
 * returns 0, the user goes to the code-entry screen (mobile) or the result screen (email).
 * checkedMobile is shared state: MobileNumberValidTask sets it, and only afterwards do the dialog
 * and SendVerifyCodeBindMobileTask read it, so the check must finish before the send.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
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
import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 手机号或者邮箱更改
 *
 */
public class MobileEmailboxBindingChangeActivity extends Activity implements View.OnClickListener {

    private EditText mobileOrEmailInput;

    private InputMethodManager inputMethodManager;

    private OnBindingReceiver bindingReceiver;

    private Button nextButton;

    private TextView titleView;

    /**
     * Read from the "isMobile" extra in initViews, and stays false when the extra is absent, which
     * means email mode; every later branch between mobile and email uses it.
     */
    private boolean isMobile=false;//是否是更改手机号

    /**
     * The number that passed the server availability check. The dialog and the send task use it
     * instead of re-reading the input, so they act on the checked value even if the text is edited
     * afterwards.
     */
    private String checkedMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_email_box_binding);
        // One receiver object per instance; this same object is unregistered in onDestroy, so each
        // registration here is paired with exactly one unregistration.
        if(bindingReceiver==null){
            bindingReceiver=new OnBindingReceiver();
        }
        IntentFilter filter=new IntentFilter(Constants.ACTION_BINDING_FINISHED);
        registerReceiver(bindingReceiver, filter);//注册绑定结束广播接受者
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bindingReceiver);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next_step:
                // Read once for the local checks only; the tasks started below read the input
                // themselves.
                String mobileOrEmail = mobileOrEmailInput.getText().toString();
                // The network check comes first, so offline users see the connectivity message
                // instead of a format error.
                if(!NetCheck.isNetworkAvailable()){
                    Xnw.showMessage(this, T.getString(R.string.XNW_MobileEmailboxBindingChangeActivity_3),false);
                    return;
                }
                if(isMobile){//新手机号验证
                    if(TextUtils.isEmpty(mobileOrEmail)){
                        Xnw.showMessage(this, T.getString(R.string.XNW_MobileEmailboxBindingActivity_3),false);
                        return;
                    }else if(PhoneUtils.formatMobile(mobileOrEmail)==null||"".equals(PhoneUtils.formatMobile(mobileOrEmail))){
                        Xnw.showMessage(this, T.getString(R.string.XNW_ModifyUserPhoneActivity_2),false);
                        return;
                    }else{
                        // The task copies the input text into its own field when it is
                        // constructed, so the value checked is the one present at this tap.
                        new MobileNumberValidTask(this).execute();
                    }
                }else{//新邮箱验证
                    if(TextUtils.isEmpty(mobileOrEmail)){
                        Xnw.showMessage(this, T.getString(R.string.XNW_MobileEmailboxBindingActivity_4),false);
                        return;
                    }else if(!TextUtil.isEmail(mobileOrEmail)){
                        Xnw.showMessage(this, T.getString(R.string.XNW_ForgetPwdActivity_3),false);
                        return;
                    }else{
                        // This task reads the input text inside doInBackground, when the
                        // background work runs, not at construction.
                        new EmailboxValidTask(this).execute();
                    }
                }
                 break;

            default:
                break;
        }
    }

    /**
     * 获取触屏动作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled, and only when some view has focus with a window token.
        // Touches that no view consumes then hide the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void showConfirmDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MobileEmailboxBindingChangeActivity.this);
        if(isMobile){
            builder.setTitle(T.getString(R.string.XNW_ForgetPwdActivity_4));
            // In mobile mode the message names checkedMobile, the server-checked number, not the
            // current input text.
            builder.setMessage(T.getString(R.string.XNW_ForgetPwdActivity_5) + checkedMobile);
        }else{
            builder.setTitle(T.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_4));
            // In email mode nothing equivalent is stored, so the address shown is the input text
            // at the moment the dialog is built.
            builder.setMessage(T.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_5) + mobileOrEmailInput.getText().toString());
        }
        builder.setPositiveButton(T.getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same isMobile flag selects which code-sending task the positive
                        // button starts.
                        if(isMobile){//修改手机号
                            new SendVerifyCodeBindMobileTask(MobileEmailboxBindingChangeActivity.this).execute();
                        }else{
                            new SendVerifyCodeBindEmailboxTask(MobileEmailboxBindingChangeActivity.this).execute();
                        }//修改邮箱
                    }
                });
        builder.setNegativeButton(T.getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().setCancelOnTouchOutside(true);
        builder.create().setCancelOnBack(false);
        builder.show();
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        // Must run before the input is configured, because the hint, keyboard type and length
        // limit all depend on this mode.
        isMobile = getIntent().getBooleanExtra("isMobile", false);
        mobileOrEmailInput = findViewById(R.id.et_mobile_or_email);
        if(isMobile){//如果是修改手机号
            titleView.setText(R.string.title_binding_change_mobile);
            mobileOrEmailInput.setHint(T.getString(R.string.XNW_MobileEmailboxBindingChangeActivity_1));
            mobileOrEmailInput.setInputType(InputType.TYPE_CLASS_PHONE);
            // The length filter caps typed or pasted input at 11 characters, and the phone input
            // type brings up the dial-pad keyboard.
            mobileOrEmailInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        }else{
            titleView.setText(R.string.title_binding_change_emailbox);
            mobileOrEmailInput.setHint(T.getString(R.string.XNW_MobileEmailboxBindingChangeActivity_2));
        }
        nextButton = findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        // onTouchEvent uses this manager, so initViews must run before any touch is handled;
        // onCreate guarantees that.
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 邮箱验证
     *
     */
    class EmailboxValidTask extends CC.QueryTask {

        public EmailboxValidTask(Context ctx) {
            super(ctx, "");
        }

        /**
         * Server check that the typed address can be bound. The response string is turned into an
         * integer code by the superclass's get.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            String path = "/v1/weibo/is_activated_email";
            String o = WeiBoData.isActivatedEmail(path, mobileOrEmailInput.getText().toString());
            return get(o);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only code 0 continues to the confirm dialog; this method takes no other action for
            // non-zero codes.
            if (code == 0) {
                showConfirmDialog();
            }
        }
    }



    /**
     * 查询手机号是否可用
     *
     */
    class MobileNumberValidTask extends CC.QueryTask {
        /**
         * A field initializer runs during construction on the calling UI thread, so this captures
         * the text at the moment next was tapped.
         */
        private final String mobile = mobileOrEmailInput.getText().toString();

        public MobileNumberValidTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String path = "/v1/weibo/is_mobile_available";
            String o = WeiBoData.mobileNumberValid(mobile,path);
            return get(o);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 0) {
                // Stored before showConfirmDialog, which reads checkedMobile for its message; the
                // later send task also copies it.
                checkedMobile = mobile;
                showConfirmDialog();
            }
        }
    }

    /**
     * 发送绑定邮箱验证码
     *
     */
    private class SendVerifyCodeBindEmailboxTask extends CC.QueryTask {

        public SendVerifyCodeBindEmailboxTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String path="/v1/weibo/send_bind_mail_code";
            // The current user id is sent as a decimal string, with the current input text as the
            // address to bind.
            String o = WeiBoData.bindEmail(Long.toString(Xnw.getUid()),path,mobileOrEmailInput.getText().toString());
            return get(o);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 0) {
                Intent intent=new Intent();
                intent.setClass(MobileEmailboxBindingChangeActivity.this, EmailboxBindingOrBindingChangeResultActivity.class);
                intent.putExtra("mobile_or_email", mobileOrEmailInput.getText().toString());
                // The flag marks this as a change of binding, not a first binding, for the result
                // screen.
                intent.putExtra("isBindingChange", true);//绑定步骤不一样
                startActivity(intent);
            }
        }
    }

    /**
     * 发送绑定手机号验证码
     *
     */
    private class SendVerifyCodeBindMobileTask extends CC.QueryTask {
        /**
         * Captured when the positive button constructs the task, so it is the number that passed
         * the availability check.
         */
        private final String mobile = checkedMobile;

        public SendVerifyCodeBindMobileTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String path = "/v1/weibo/send_sms_verify_code";
            String o = WeiBoData.sendSmsVerifyCode(Long.toString(Xnw.getUid()),path, mobile,true);
            return get(o);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 0) {
                Intent intent=new Intent();
                intent.setClass(MobileEmailboxBindingChangeActivity.this, MobileIdentifyingCodeInputActivity.class);
                // The keys "mobile_or_email" and "isChange" are the ones
                // MobileIdentifyingCodeInputActivity reads for the number and the success message.
                intent.putExtra("mobile_or_email", mobile);
                intent.putExtra("isChange", true);//更改手机号的还是首次绑定防止约束条件不同，做个标记
                startActivity(intent);
            }
        }
    }

}
