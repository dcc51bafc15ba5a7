/*
 * Screen shown after registering with an email address: it shows the address the activation mail
 * went to, lets the user ask for that mail again, and logs in with the submitted credentials. A
 * Timer thread counts the countdown field down from 60 and posts message 0 to handler each second;
 * handler re-enables the resend link at zero. Tapping resend restarts that countdown and runs
 * IdentifyingEmailTask. The submit button runs LoginTask. Both tasks read the uid, mobile_or_email
 * and pwd extras of the launching intent. Back asks for confirmation before leaving.
 */
package com.drarotix.qun.activity.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.MyAlertToast;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public final class EmailboxRegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView emailAddressView;
    // Re-enables the resend link once the countdown has run out.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every tick sends message 0, but only a message seen once countdown has reached 0
            // changes the view, so this link never shows a per-second number.
            if (msg.what == 0 && EmailboxRegisterActivity.this.countdown <= 0) {
                EmailboxRegisterActivity.this.regainEmailView.setText(EmailboxRegisterActivity.this.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_1));
                EmailboxRegisterActivity.this.regainEmailView.setEnabled(true);
                // VISIBLE undoes the INVISIBLE set by IdentifyingEmailTask after a successful
                // resend.
                EmailboxRegisterActivity.this.regainEmailView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Set in onDestroy and read on the Timer thread, which stops ticking once it sees true.
     */
    private boolean destroyed = false;
    /**
     * Seconds left before resending is allowed; written on the Timer thread and read by handler on
     * the main thread.
     */
    private int countdown;
    private TextView regainEmailView;
    private TextView titleView;

    /**
     * Asks the server to resend the activation mail for the uid and address from the launching
     * intent.
     */
    private final class IdentifyingEmailTask extends CC.QueryTask {
        public IdentifyingEmailTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.resendActivateMail("/v1/weibo/resend_activate_email", EmailboxRegisterActivity.this.getIntent().getStringExtra("uid"), EmailboxRegisterActivity.this.getIntent().getStringExtra("mobile_or_email")));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 0 shows a toast and hides the link; it stays hidden until the countdown,
            // already restarted by onClick, reaches 0 and handler shows it again. Any other result
            // leaves the link visible but disabled until that same point.
            switch (result.intValue()) {
                case 0:
                    MyAlertToast.alreadySentToast(EmailboxRegisterActivity.this);
                    EmailboxRegisterActivity.this.regainEmailView.setEnabled(false);
                    EmailboxRegisterActivity.this.regainEmailView.setVisibility(View.INVISIBLE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Logs in with the address and password taken from the launching intent.
     */
    private final class LoginTask extends CC.QueryTask {
        public LoginTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.loginWithAccount("/v1/weibo/do_login", EmailboxRegisterActivity.this.getIntent().getStringExtra("mobile_or_email"), EmailboxRegisterActivity.this.getIntent().getStringExtra("pwd")));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Dismisses mDlg itself when it is showing, without calling super.onPostExecute.
            if (this.mDlg != null && this.mDlg.isShowing()) {
                this.mDlg.dismiss();
            }
            switch (result.intValue()) {
                case 0:
                    String lastLoginName = EmailboxRegisterActivity.this.getIntent().getStringExtra("mobile_or_email");
                    String lastLoginPwd = EmailboxRegisterActivity.this.getIntent().getStringExtra("pwd");
                    Xnw application = (Xnw) EmailboxRegisterActivity.this.getApplication();
                    EmailboxRegisterActivity.this.sendLoginBroadcast();
                    // finish only marks the activity to close, so the lines after it still run:
                    // the credentials are saved under AppUtils.getPrefKey(), and LoginActivity is
                    // then started from this context.
                    EmailboxRegisterActivity.this.finish();
                    LavaPref info = new LavaPref();
                    info.setAccount(lastLoginName);
                    info.setPassword(lastLoginPwd);
                    info.save(EmailboxRegisterActivity.this, AppUtils.getPrefKey());
                    EmailboxRegisterActivity.this.startActivity(new Intent(EmailboxRegisterActivity.this, LoginActivity.class));
                    return;
                default:
                    // Every non-zero result shows the same fixed message; the status code itself
                    // is not shown.
                    AppUtils.showMessage(EmailboxRegisterActivity.this, EmailboxRegisterActivity.this.getString(R.string.XNW_EmailboxRegisterActivity_2), false);
                    return;
            }
        }
    }

    /**
     * Broadcasts Constants.ACTION_LOGIN with no extras, so any receiver registered for that action
     * hears about the login.
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_LOGIN);
        sendBroadcast(intent);
    }

    // Disables the resend link and counts down 60 seconds, one tick per second.
    private void startCountdown() {
        this.regainEmailView.setEnabled(false);
        this.countdown = 60;
        // Each call creates a new Timer. The link is disabled for as long as one runs, so a tap
        // cannot normally start a second timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EmailboxRegisterActivity emailboxRegisterActivity = EmailboxRegisterActivity.this;
                // This runs on the Timer's own thread, so no view is touched here; the message
                // passes the work to the main looper. Example: starting at 60, the first tick
                // after 1000 ms gives 59, and the sixtieth tick, about 60 s in, gives 0, which
                // enables the link and cancels the timer.
                emailboxRegisterActivity.countdown = emailboxRegisterActivity.countdown - 1;
                EmailboxRegisterActivity.this.handler.sendEmptyMessage(0);
                // After onDestroy, the next tick still decrements the count and sends one more
                // message before it cancels.
                if (EmailboxRegisterActivity.this.destroyed || EmailboxRegisterActivity.this.countdown <= 0) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private void initViews() {
        this.titleView = findViewById(R.id.tv_title);
        this.titleView.setText(R.string.title_register);
        this.emailAddressView = findViewById(R.id.tv_email_address);
        // The resource text and the appended address are parsed together as HTML.
        this.emailAddressView.setText(Html.fromHtml(getString(R.string.XNW_EmailboxRegisterActivity_1) + getIntent().getStringExtra("mobile_or_email")));
        this.regainEmailView = findViewById(R.id.tv_regain_email);
        // The link starts disabled, and startCountdown below keeps it disabled until the first
        // countdown ends.
        this.regainEmailView.setEnabled(false);
        this.regainEmailView.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
        startCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                new LoginTask(this).execute(new Void[0]);
                return;
            case R.id.tv_regain_email:
                // The countdown restarts before the request is sent, so the link stays disabled
                // for 60 seconds even if the request fails.
                startCountdown();
                new IdentifyingEmailTask(this).execute(new Void[0]);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_box_register);
        initViews();
        this.mIsFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this flag, the timer would keep posting messages after the screen is gone, until
        // countdown reached 0.
        this.destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; every other key keeps the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_EmailboxRegisterActivity_3));
        builder.setPositiveButton(getString(R.string.XNW_EmailboxRegisterActivity_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EmailboxRegisterActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.XNW_EmailboxRegisterActivity_5), null);
        builder.create().show();
        // Returning true consumes Back, so the activity closes only through the dialog's positive
        // button.
        return true;
    }
}
