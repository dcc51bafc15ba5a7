/*
 * Asks the user to activate their account through email and lets them resend the activation mail.
 * The account and email come from the launching intent, and the email field is editable before
 * sending. A valid address starts ResendTask in the background. On success a one-second Timer
 * posts to CbHandler, which counts the button label down from 59 and then re-enables the button.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.TextUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送邮件验证
 */
public class ActivateActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_emailmsg;
    private TextView tv_col;
    private String mAcct, mEmail;
    private EditText tv_emailname;
    /**
     * Seconds left before another resend is allowed; ResendTask sets it to 59, the handler
     * decrements it, and the timer thread reads it to decide when to stop.
     */
    private int mWaitSeconds;

    /**
     * Holds only a weak reference, so pending messages do not keep a finished activity alive, and
     * messages that arrive after it is collected are ignored.
     */
    private static class CbHandler extends Handler {
        WeakReference<ActivateActivity> mActivity;

        CbHandler(final ActivateActivity registerActivity) {
            mActivity = new WeakReference<ActivateActivity>(registerActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ActivateActivity theActivity = mActivity.get();
            if (null != theActivity) {
                super.handleMessage(msg);
                // Example: the first tick shows 59 and leaves 58; once the count is 0, the
                // original label comes back and the button can be pressed again.
                if (theActivity.mWaitSeconds > 0) {
                    theActivity.btn_emailmsg.setText("" + theActivity.mWaitSeconds-- + theActivity.getResources().getString(R.string.verifyvode_wait_tip));
                } else {
                    theActivity.btn_emailmsg.setText(theActivity.getResources().getString(R.string.verifyvode_email));
                    theActivity.btn_emailmsg.setEnabled(true);
                }
            }
        }
    }

    /**
     * Created in a field initializer while the activity is constructed, so handleMessage runs on
     * that thread, and the timer thread posts here instead of touching the button directly.
     */
    private CbHandler mHandler = new CbHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendemail);
        final Intent intent = getIntent();
        mAcct = intent.getStringExtra("account");
        mEmail = intent.getStringExtra("email");

        inViewById();
        tv_emailname = findViewById(R.id.tv_emailname);
        tv_emailname.setText(mEmail);
    }

    private void inViewById() {
        btn_emailmsg = findViewById(R.id.btn_emailmsg);
        btn_emailmsg.setOnClickListener(this);

        tv_col = findViewById(R.id.tv_col);
        String col = "您的账号还没有进行<font color='red'>注册邮箱激活</font>，请到邮箱中激活账号后再登录";
        tv_col.setText(Html.fromHtml(col));
    }

    @Override
    public void onClick(final View v) {
        final String emailname = tv_emailname.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_emailmsg: {
                // The trimmed text is checked, so leading or trailing spaces do not make a valid
                // address fail.
                if (!TextUtil.validateEmail(emailname)) {
                    Toast.makeText(this, "亲，邮箱格式不正确哦！", Toast.LENGTH_SHORT).show();
                } else {
                    new ResendTask(this).execute();
                }
                break;
            }
        }
    }

    private class ResendTask extends CC.QueryTask {

        public ResendTask(final Context context) {
            super(context, context.getResources().getString(R.string.server_proc));
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // The email is read again from the field when the task runs, and the account comes
            // from the launching intent.
            final String html = WeiBoData.resendActivateMail("/api/resend_activate_email", mAcct, tv_emailname.getText().toString().trim());
            return get(html);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            // Only result 0 disables the button and starts the countdown; any other result leaves
            // the button enabled for another try.
            if (result == 0) {
                lava.hint(mContext, mErrMsg, true);
                btn_emailmsg.setEnabled(false);
                mWaitSeconds = 59;
                final Timer timer = new Timer();
                // The first tick fires after one second and then once per second, and the timer
                // cancels itself once the shared count has reached zero.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                        if (mWaitSeconds <= 0) {
                            timer.cancel();
                        }
                    }
                }, 1000, 1000);
            }
        }
    }
}
