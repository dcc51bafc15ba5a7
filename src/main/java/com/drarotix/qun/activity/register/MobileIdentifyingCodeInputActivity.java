/*
 * Screen where the user types the SMS code sent to a number passed in the "mobile_or_email" extra.
 * On opening it shows the number and starts a 60-second countdown; the resend link stays disabled
 * until the countdown ends, and tapping it restarts the countdown and requests a new code. Submit
 * checks the code with the server and, on code 0, marks the application as mobile-verified and
 * shows a dialog that can't be cancelled. That dialog's OK sends ACTION_BINDING_FINISHED, which
 * the change screen listens for, then finishes and sends ACTION_MOBILE_BOUND carrying the number.
 * Back is intercepted with a confirm dialog.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机验证
 *
 */
public class MobileIdentifyingCodeInputActivity extends Activity implements View.OnClickListener {

    /**
     * Opens the code input for the number (or address) that the code was just sent to; isChange
     * tells a change of the bound number from a first binding.
     */
    public static void start(android.content.Context context, String mobileOrEmail, boolean isChange) {
        // Puts in the same two extras that initViews and showSuccessDialog read back.
        android.content.Intent intent = new android.content.Intent(context, MobileIdentifyingCodeInputActivity.class);
        intent.putExtra("mobile_or_email", mobileOrEmail);
        intent.putExtra("isChange", isChange);
        context.startActivity(intent);
    }


    private TextView titleView;

    private TextView numberView;

    private TextView codeView;

    /**
     * Used only by MobileBandingTask to record a successful verification.
     */
    private Xnw app;

    private String mobileOrEmail;//传过来参数：邮箱或者手机号

    private InputMethodManager inputMethodManager;

    // 通知按钮
    private TextView  noticeView;

    // 倒计数
    private int          countdown;

    /**
     * Holds the running timer so that a restart or onDestroy can cancel it.
     */
    private Timer        countdownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifying_code);
        app = (Xnw) getApplication();
        // 初始化View
        initViews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // 提交
                new MobileBandingTask(this).execute();
                break;
            case R.id.tv_text_notice:
                // 重新发送验证码
                startCountdown();

                // The countdown restarts before the request goes out, so the link is disabled at
                // once and can't be tapped twice while a resend is pending.
                new IdentifyingCodeTask(this).execute();

                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the timer so that ticks no longer post updates to a view whose activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the screen closes only through the dialog's
        // positive button; the negative button has no listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MyAlertDialog.Builder(MobileIdentifyingCodeInputActivity.this)
                    .setTitle(T.getString(R.string.XNW_AddAllFriendActivity_3))
                    .setMessage(T.getString(R.string.XNW_IdentifyingCodeActivity_7))
                    .setPositiveButton(T.getString(R.string.XNW_EmailboxRegisterActivity_4), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(T.getString(R.string.XNW_EmailboxRegisterActivity_5), null).create().show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 获取触屏动作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void showSuccessDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MobileIdentifyingCodeInputActivity.this);
        builder.setTitle(T.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_6));
        // Defaults to false when the extra is missing, which selects the first-binding message.
        boolean isChange = getIntent().getBooleanExtra("isChange", false);
        if(isChange){//是否是更改手机号
            builder.setMessage(T.getString(R.string.XNW_MobileIdentifyingCodeInputActivity_3));
        }else{
            builder.setMessage(T.getString(R.string.XNW_MobileIdentifyingCodeInputActivity_4));
        }
        builder.setPositiveButton(T.getString(R.string.XNW_NaviPreMainActivity_4), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both broadcasts are sent whatever isChange is: the finished action
                        // first, then, after finish, the bound action carrying the number.
                        sendChangeBroadcast();//发送绑定成功广播
                        finish();
                        sendBindBroadcast();//发送绑定广播
                    }
                });
        MyAlertDialog dialog = builder.create();
        // Back and outside touches can't dismiss this dialog, so the positive button is the only
        // way out, and that path sends the broadcasts.
        dialog.setCancelOnBack(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 发送绑定成功广播
     */
    private void sendChangeBroadcast() {
        Intent intent=new Intent();
        intent.setAction(Constants.ACTION_BINDING_FINISHED);
        sendBroadcast(intent);
    }

    private void initViews() {

        inputMethodManager=(InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // 标题
        titleView = findViewById(R.id.tv_text_title);
        titleView.setText(R.string.title_identifying_code);

        // 号码/邮箱
        numberView = findViewById(R.id.tv_number_email);
        mobileOrEmail=getIntent().getStringExtra("mobile_or_email");
        numberView.setText(mobileOrEmail);

        // 验证码
        codeView = findViewById(R.id.et_identifying_code);

        // 通知
        noticeView = findViewById(R.id.tv_text_notice);
        
        // Disabled here and again in startCountdown; only the handler re-enables it, once the
        // countdown reaches 0.
        noticeView.setEnabled(false);
        noticeView.setOnClickListener(this);

        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);

        // The countdown starts on opening because a code was sent just before this screen was
        // launched.
        startCountdown();
    }

    /**
     * 发送绑定邮箱或者手机的广播
     */
    private void sendBindBroadcast(){
        Intent intent=new Intent();
        // The value goes under the key "mobile" even though the field may hold an email address.
        intent.putExtra("mobile", mobileOrEmail);
        intent.setAction(Constants.ACTION_MOBILE_BOUND);
        sendBroadcast(intent);
    }

    private void showToast() {
        View toastRoot = getLayoutInflater().inflate(R.layout.toast_view, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    // 每秒刷新倒计时文字，结束后允许重新发送
    private Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // Trace: countdown starts at 60, and the first tick after 1 s lowers it to 59
                    // and shows the wait text with 59. After 60 ticks it is 0, which shows the
                    // resend text and enables the link. The 61st tick makes it -1, so neither
                    // branch runs and the timer task cancels itself.
                    if (countdown > 0) {
                        noticeView.setText(T.getString(R.string.XNW_MobileIdentifyingCodeInputActivity_1) + countdown
                                + T.getString(R.string.seconds));
                    }

                    if (0 == countdown) {
                        noticeView.setText(T.getString(R.string.XNW_MobileIdentifyingCodeInputActivity_2));
                        noticeView.setEnabled(true);
                    }
                }
            };

    /**
     * 开始短信倒计时
     */
    private void startCountdown() {
        // The link is disabled again here because startCountdown is also called from a resend tap.
        noticeView.setEnabled(false);
        // Cancelling the previous timer keeps two timers from decrementing the same counter, which
        // would halve the wait.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdown = 60;
        // A local final reference lets the task cancel its own timer, not whatever countdownTimer
        // points to after a restart.
        final Timer timer = new Timer();
        countdownTimer = timer;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer's thread, so the text is changed through the handler.
                countdown--;
                handler.sendEmptyMessage(0);
                if (countdown < 0) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private class IdentifyingCodeTask extends CC.QueryTask {

        public IdentifyingCodeTask(Context ctx) {
            super(ctx, "");
        }


        @Override
        protected Integer doInBackground(Void... params) {
            // The new code goes to the number shown in numberView, which initViews set from the
            // intent extra.
            String o = WeiBoData.sendSmsVerifyCode(Long.toString(Xnw.getUid()),"/v1/weibo/send_sms_verify_code",numberView.getText().toString(), true);
            return get(o);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);

            if (code == 0) {
                showToast();
            }
        }
    }
    private class MobileBandingTask extends CC.QueryTask {

		public MobileBandingTask(Context ctx) {
			super(ctx, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
		    // The number comes from the intent extra, not from the text view.
		    String mobile = getIntent().getStringExtra("mobile_or_email");
			String o = WeiBoData.verifySmsCode(Long.toString(Xnw.getUid()),
					"/v1/weibo/verify_sms_code", mobile, codeView.getText().toString(),false);
			int code = get(o);
			if (code == 0) {
				// The verified flag is set only for code 0, inside the background step, before
				// onPostExecute shows the success dialog.
				app.setMobileVerified(true);
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);

			if (code == 0) {
				showSuccessDialog();
			}
		}
	}

}
