/*
 * Screen shown after a confirmation email has been sent for binding or changing an email address.
 * It shows the target address, a resend link held back by a 60-second countdown, and a submit
 * button. Submit fetches the user with GetUserTask. If the returned email equals the one being
 * bound, a result dialog appears; confirming it broadcasts BINDING_CHANGED_ACTION and
 * EMAIL_BOUND_ACTION and finishes. Otherwise a toast is shown. The countdown runs on a
 * java.util.Timer thread that decrements countdown and posts message 0 to a main-thread Handler,
 * which re-enables the link when the count reaches zero.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.register.task.BindEmailTask;
import com.drarotix.qun.activity.register.task.GetUserTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.MyAlertToast;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public final class EmailBindActivity extends BaseActivity {

    /**
     * Seconds left before the resend link is enabled again. It is decremented on the Timer thread
     * and read in the main-thread handler.
     */
    private int countdown;
    private String email;
    private boolean isBindingChange;
    private TextView countdownView;
    /**
     * Set in onDestroy so the running Timer cancels itself on its next tick.
     */
    private boolean destroyed;

    /**
     * The Handler is bound to the main looper so view changes happen on the UI thread and never on
     * the Timer thread. Ticks above zero change nothing visible; only the final tick re-enables
     * and shows the link.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (countdown <= 0) {
                    countdownView.setText(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_1));
                    countdownView.setEnabled(true);
                    countdownView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private final OnWorkflowListener sendCodeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            MyAlertToast.alreadySentToast(EmailBindActivity.this);
            // The resend link is hidden and disabled while the new email is pending. The countdown
            // started in onRegainConfirm re-shows it when it reaches zero.
            countdownView.setEnabled(false);
            countdownView.setVisibility(View.INVISIBLE);
        }
    };

    private final OnWorkflowListener userCheckListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject jsUser = json.optJSONObject("user");
            String jsEmail = SJ.getString(jsUser, "email");
            // Binding counts as done only when the server's stored email equals exactly the
            // address shown here. A mismatch leaves the screen open so the user can submit again
            // later.
            if (jsEmail.equals(email)) {
                if (isBindingChange) {
                    showChangeResultDialog();
                } else {
                    showBindResultDialog();
                }
            } else {
                AppUtils.showToast(EmailBindActivity.this, T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_9), false);
            }
        }

        @Override
        public void onSuccessInBackground(String json) {
            super.onSuccessInBackground(json);
            // Besides the base handling, this asks AppUtils to refresh the personal info, so
            // cached profile data picks up the new email.
            AppUtils.refreshPersonalInfo(true);
        }
    };

    /**
     * Screens that registered OnBindingReceiver for BINDING_CHANGED_ACTION, such as the password
     * and bind-input screens, receive this broadcast. The email-bound broadcast carries the
     * address. Both are sent even after finish() because the context stays usable until the
     * activity is destroyed.
     */
    private void onChangeDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        broadcastBindingChanged();
        finish();
        broadcastEmailBound();
    }

    private void onBindDialogConfirm(DialogInterface dialog, int which) {
        // RESULT_OK lets a caller that started this screen for a result see success. start()
        // itself uses plain startActivity.
        setResult(Activity.RESULT_OK);
        dialog.dismiss();
        broadcastBindingChanged();
        finish();
        broadcastEmailBound();
    }

    private void onRegainClick(View view) {
        showRegainDialog();
    }

    private void onSubmitClick(View view) {
        checkUser();
    }

    private void checkUser() {
        new GetUserTask(this, userCheckListener).execute();
    }

    // Ticks once per second until the resend link may be enabled again or the activity is gone.
    private void startCountdown() {
        countdownView.setEnabled(false);
        // Example: the first tick fires after a 1000 ms delay and then every 1000 ms. After 60
        // ticks, about 60 s, countdown reaches 0, the handler enables the link, and the timer
        // cancels itself. While the count runs the link is disabled and gets no clicks, so a new
        // Timer only starts after the previous one has stopped.
        countdown = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                --countdown;
                handler.sendEmptyMessage(0);
                // destroyed is only checked once per tick. One more message may therefore reach
                // the handler after onDestroy.
                if ((countdown <= 0) || destroyed) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private void showRegainDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_4));
        // The message ends with the address, so the user can check where the new email will go.
        builder.setMessage(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_5) + email);
        builder.setPositiveButton(T.getStringById(R.string.XNW_AddAllFriendActivity_4), (dialog, which) -> onRegainConfirm(dialog, which));

        builder.setNegativeButton(T.getStringById(R.string.XNW_AddAllFriendActivity_5), (dialog, which) -> dialog.dismiss());
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void showChangeResultDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_6));
        builder.setMessage(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_8));
        builder.setPositiveButton(T.getStringById(R.string.XNW_NaviPreMainActivity_4), (dialog, which) -> onChangeDialogDismiss(dialog, which));
        // The change-result dialog can be cancelled with back. Doing so skips the broadcasts and
        // finish() and keeps this screen open.
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void showBindResultDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_6));
        builder.setMessage(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_7));
        builder.setPositiveButton(T.getStringById(R.string.XNW_NaviPreMainActivity_4), (dialog, which) -> onBindDialogConfirm(dialog, which));
        // The bind-result dialog cannot be cancelled. Its button is the only way out, which makes
        // sure the result, the broadcasts and finish() always happen together.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    private void broadcastEmailBound() {
        Intent intent = new Intent();
        intent.putExtra("emailAddress", email);
        intent.setAction(Constants.EMAIL_BOUND_ACTION);
        sendBroadcast(intent);
    }

    private void broadcastBindingChanged() {
        Intent intent = new Intent();
        intent.setAction(Constants.BINDING_CHANGED_ACTION);
        sendBroadcast(intent);
    }

    private void initViews() {
        // These extras are written by start(). email comes from the mobile_or_email key shared
        // with the other binding screens.
        isBindingChange = getIntent().getBooleanExtra("isBindingChange", false);
        TextView tvTitle = findViewById(R.id.tv_title);

        if (isBindingChange) {
            tvTitle.setText(R.string.title_binding_change_emailbox);
        } else {
            tvTitle.setText(R.string.title_binding_email_box);
        }
        TextView emailAddress = findViewById(R.id.tv_email_address);
        email = getIntent().getStringExtra("mobile_or_email");
        emailAddress.setText(getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_2) + email);
        countdownView = findViewById(R.id.tv_regain_email);
        countdownView.setOnClickListener(v -> onRegainClick(v));
        Button submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setText(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_3));
        submitBtn.setOnClickListener(v -> onSubmitClick(v));
        // The countdown starts as soon as the screen opens because callers reach it after an email
        // has already been sent. For example, MobileEmailBindActivity opens it from the success of
        // BindEmailTask.
        startCountdown();
    }

    public static void start(Context context, boolean isBindingChange, String mobileOrEmail) {
        Intent intent = new Intent(context, EmailBindActivity.class);
        intent.putExtra("isBindingChange", isBindingChange);
        intent.putExtra("mobile_or_email", mobileOrEmail);
        context.startActivity(intent);
    }

    private void onRegainConfirm(DialogInterface dialog, int which) {
        // The countdown starts before the send result arrives, so the link is disabled at once and
        // a second resend cannot be started meanwhile.
        startCountdown();
        new BindEmailTask(this, false, email, sendCodeListener).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_box_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

}
