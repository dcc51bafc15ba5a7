/*
 * Service-buy screen for users who must bind a phone number first: its mobile area has a number
 * field, a code field and a get-code button. The button asks the presenter for a code, and once
 * the server accepts, startCountdown runs a 60-second timer that disables the button and shows the
 * seconds left. Submitting checks that both fields are filled, then lets the presenter verify the
 * binding, which in turn places the order.
 */
package com.drarotix.qun.activity.messageservice.servicefill;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.classCenter.pay.PayFragment;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgProduct;
import com.drarotix.qun.activity.messageservice.servicefill.bean.Qun;
import com.drarotix.qun.activity.messageservice.wedget.ViewInput;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceBuyBindMobileActivity extends AbsServiceBuyActivity implements BuyPresenter.OnCodeListener {
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    /**
     * Set in onDestroy, so a running timer cancels itself on its next tick.
     */
    private boolean destroyed;
    private int countdownRemaining;
    /**
     * True while the countdown runs, so typing in the number field cannot re-enable the button.
     */
    protected boolean codeCounting;
    private final int maxMobileLength = 11;

    @Override
    public View createMobileView(Context context) {
        View mobileView = View.inflate(context, R.layout.layout_mobile_bind, null);
        ViewInput viewInput = mobileView.findViewById(R.id.view_mobile);
        mobileInput = viewInput.getEt_input();
        // The length filter caps the number field at 11 characters.
        mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxMobileLength)});
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both bounds equal 11, so the button is enabled only when the field holds exactly
                // 11 characters and no countdown is running. For example, 10 digits leave it gray
                // and disabled.
                if (!codeCounting && mobileInput.getText().toString().length() >= maxMobileLength &&
                        mobileInput.getText().toString().length() <= maxMobileLength) {
                    getCodeButton.setTextColor(ContextCompat.getColorStateList(ServiceBuyBindMobileActivity.this, R.color.bg_ffaa33));
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setTextColor(ContextCompat.getColorStateList(ServiceBuyBindMobileActivity.this, R.color.gray_9b));
                    getCodeButton.setEnabled(false);
                }
            }
        });
        ViewInput codeViewInput = mobileView.findViewById(R.id.view_code);
        codeInput = codeViewInput.getEt_input();
        // Assigned after the watcher is added; the watcher runs only on later text changes, by
        // which time this field is set.
        getCodeButton = mobileView.findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field text as typed. The button's enabled state is the only check.
                presenter.requestBindCode(mobileInput.getText().toString(), ServiceBuyBindMobileActivity.this);
            }
        });
        return mobileView;
    }

    @Override
    public void submitOrder(MsgProduct product, Qun qun, PayFragment payFragment) {
        if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            Xnw.showToast(ServiceBuyBindMobileActivity.this, R.string.str_hint_pls_mobile, false);
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            Xnw.showToast(ServiceBuyBindMobileActivity.this, R.string.XNW_ModifyUserPhoneActivity_6, false);
            return;
        }
        // The presenter keeps product, qun and fragment so the order can be placed after the
        // binding succeeds.
        presenter.verifyBindMobile(mobileInput.getText().toString(), codeInput.getText().toString(), product, qun, payFragment);
    }

    private void startCodeTimer() {
        codeCounting = true;
        getCodeButton.setEnabled(false);
        // Counts down from 60. The first tick comes after 1 s and then one every second on the
        // Timer thread; each tick lowers the count and posts message 0 to the handler. After 60
        // ticks the count reaches 0 and the timer cancels itself.
        countdownRemaining = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownRemaining--;
                countdownHandler.sendEmptyMessage(0);
                if (countdownRemaining <= 0 || destroyed) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void startCountdown() {
        startCodeTimer();
    }

    /**
     * Created while the activity is built, so it is bound to that thread's looper and its updates
     * run on the UI thread.
     */
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // At 0 the button gets its normal color, label and enabled state back.
                    // Otherwise it shows the remaining seconds grayed out; for example, a count of
                    // 59 is shown through str_second with 59.
                    if (countdownRemaining <= 0) {
                        codeCounting = false;
                        getCodeButton.setTextColor(ContextCompat.getColorStateList(ServiceBuyBindMobileActivity.this, R.color.bg_ffaa33));
                        getCodeButton.setText(R.string.verifyvode_tip);
                        getCodeButton.setEnabled(true);
                    } else {
                        getCodeButton.setTextColor(ContextCompat.getColorStateList(ServiceBuyBindMobileActivity.this, R.color.gray_9b));
                        getCodeButton.setText(String.format(getString(R.string.str_second),
                                countdownRemaining));
                        getCodeButton.setEnabled(false);
                    }
                    break;
            }
        }
    };

}
