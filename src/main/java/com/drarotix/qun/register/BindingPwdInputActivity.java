/*
 * Asks for the account password before the user binds or changes a mobile number or email address.
 * The intent extras isMobile and mobile_or_email choose the title; a null or empty mobile_or_email
 * means a first binding. Tapping the next button runs VerifyPwdTask, which posts the trimmed
 * password with the user's gid to /api/do_login. Only a result of 0 opens the binding screen or
 * the change screen, and both extras are passed on to it. An OnBindingReceiver listens for
 * ACTION_FINISH_BINDING_ACTIVITY from onCreate() to onDestroy().
 */
package com.drarotix.qun.register;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.FontSizeTextView;

public class BindingPwdInputActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private String mobile_or_email;
    private EditText et_pwd;

    private boolean isMobile = false;
    private FontSizeTextView btn_next_step;

    private InputMethodManager inputMethodManager;

    private OnBindingReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_pwd_input);
        // The receiver is built once and registered for the activity's lifetime; onDestroy()
        // unregisters it.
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
        unregisterReceiver(receiver);
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        isMobile = getIntent().getBooleanExtra("isMobile", false);
        et_pwd = findViewById(R.id.et_pwd);
        mobile_or_email = getIntent().getStringExtra("mobile_or_email");
        if (isMobile == true) {
            // A null and an empty extra are treated alike; putting "".equals first keeps the null
            // case from throwing.
            if ("".equals(mobile_or_email) || mobile_or_email == null) {
                // 首次绑定手机号
                tv_title.setText(R.string.title_binding_mobile);
            } else {
                // 换绑手机号
                tv_title.setText(R.string.title_binding_change_mobile);
            }
        } else {
            if ("".equals(mobile_or_email) || mobile_or_email == null) {
                // 首次绑定邮箱
                tv_title.setText(R.string.title_binding_email_box);
            } else {
                // 换绑邮箱
                tv_title.setText(R.string.title_binding_change_emailbox);
            }
        }
        btn_next_step = findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    /**
     * A touch-down outside the views hides the soft keyboard of the focused window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                String strMobleEmail = et_pwd.getText().toString();

                // The check uses the untrimmed text, so an input of only spaces passes it and is
                // then sent as an empty string.
                if ("".equals(strMobleEmail)) {
                    lava.hint(this, "请输入密码！", false);
                } else {
                    new VerifyPwdTask(this).execute();
                }
                break;
        }
    }

    private class VerifyPwdTask extends CC.QueryTask {

        public VerifyPwdTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = "";
            lava mApp = (lava) getApplication();
            // The gid comes from the application object and the password is read from the field at
            // the time the task runs.
            jsonData = WeiBoData.loginWithAccount("/api/do_login", String.valueOf(mApp.getMyGid()),
                    et_pwd.getText().toString().trim());

            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Any result other than 0 leaves the user on this screen.
            if (result == 0) {
                Intent intent = new Intent();
                intent.putExtra("isMobile", isMobile);
                intent.putExtra("mobile_or_email", mobile_or_email);
                // The same test as in initViews() decides the target, so a first binding goes to
                // MobileEmailboxBindingActivity and a change goes to
                // MobileEmailboxBindingChangeActivity.
                if ("".equals(mobile_or_email) || mobile_or_email == null) {
                    intent.setClass(BindingPwdInputActivity.this, MobileEmailboxBindingActivity.class);
                } else {
                    intent.setClass(BindingPwdInputActivity.this, MobileEmailboxBindingChangeActivity.class);
                }
                startActivity(intent);
            }
        }

    }
}
