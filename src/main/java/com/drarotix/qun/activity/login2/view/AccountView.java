/*
 * Login form inflated from one layout, with an account field, a code field, a get-code link, an
 * agreement checkbox and several navigation links. Text and focus callbacks keep a per-field empty
 * flag and the clear icons in step, and every change recomputes whether the login button is
 * enabled. The get-code link is enabled only for an account that looks like a phone number or
 * email, except during the 60-second countdown that startCountDown runs. Subclasses reshape this
 * form after initViews has run, by hiding, relabeling or rewiring the inherited views.
 */
package com.drarotix.qun.activity.login2.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TouchUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */
public class AccountView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    protected TextView title1;
    protected TextView title2;
    protected EditText etAccount;
    protected EditText etCode;
    protected TextView getCodeView;
    protected TextView loginButton;
    protected TextView registerView;
    protected LinearLayout agreementLayout;
    protected ImageView agreeView;
    protected TextView agreementView;
    protected ImageView lineView;
    protected TextView overseaLoginView;
    protected TextView thirdLoginView;
    protected TextView findPwdView;
    protected TextView tipView;
    protected ImageView accountClearView;
    protected ImageView codeClearView;
    /**
     * These flags track whether each trimmed field is blank. agreed starts true, so until the
     * checkbox is toggled the login button depends only on the two fields.
     */
    private boolean accountEmpty = true;
    private boolean codeEmpty = true;
    private boolean agreed = true;
    /**
     * counting stays true from startCountDown until the handler sees the counter at zero, and
     * while it is set, text edits leave the get-code link alone. countDownExit makes the timer
     * cancel itself at its next tick.
     */
    protected boolean counting;
    protected boolean countDownExit;
    private final int phoneLength = 11;

    public AccountView(Context context) {
        super(context);
        initViews();
    }

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // The two clear icons get larger touch areas only when the view is built from XML with an
        // Activity context. The one-argument constructor skips this.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            TouchUtil.expandTouchArea(accountClearView);
            TouchUtil.expandTouchArea(codeClearView);
        }
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_account, this);
        title1 = findViewById(R.id.tv_title1);
        title2 = findViewById(R.id.tv_title2);
        etAccount = findViewById(R.id.et_account);
        etAccount.addTextChangedListener(this);
        etAccount.setOnFocusChangeListener(this);
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        etCode.setOnFocusChangeListener(this);
        getCodeView = findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees an account that passes isValidAccount.
        getCodeView.setEnabled(false);
        tipView = findViewById(R.id.tv_tip);
        tipView.setVisibility(View.INVISIBLE);
        loginButton = findViewById(R.id.btn_login);
        registerView = findViewById(R.id.tv_register);
        lineView = findViewById(R.id.iv_line);
        findPwdView = findViewById(R.id.tv_find_pwd);
        accountClearView = findViewById(R.id.iv_account_clear);
        accountClearView.setOnClickListener(this);
        accountClearView.setVisibility(View.INVISIBLE);
        codeClearView = findViewById(R.id.iv_code_clear);
        codeClearView.setOnClickListener(this);
        codeClearView.setVisibility(View.INVISIBLE);
        agreementLayout = findViewById(R.id.ll_agreement);
        agreeView = findViewById(R.id.iv_agree);
        agreementView = findViewById(R.id.tv_agreement);
        agreeView.setOnClickListener(this);
        overseaLoginView = findViewById(R.id.tv_oversea_login);
        thirdLoginView = findViewById(R.id.tv_third_login);
        // The form itself is a click target too, so a tap on it goes through onClick and ends in
        // updateLoginButton.
        setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so every edit rechecks both. A non-blank field shows its
        // clear icon only while focused, and a blank one hides it whatever the focus. Text of only
        // spaces, such as "  ", counts as blank and sets accountEmpty.
        if (etAccount.getText().toString().trim().length() > 0) {
            if (etAccount.isFocused()) {
                accountClearView.setVisibility(View.VISIBLE);
            }
            accountEmpty = false;
        }
        if (etAccount.getText().toString().trim().length() < 1) {
            accountClearView.setVisibility(View.INVISIBLE);
            accountEmpty = true;
        }
        if (etCode.getText().toString().trim().length() > 0) {
            if (etCode.isFocused()) {
                codeClearView.setVisibility(View.VISIBLE);
            }
            codeEmpty = false;
        }
        if (etCode.getText().toString().trim().length() < 1) {
            codeClearView.setVisibility(View.INVISIBLE);
            codeEmpty = true;
        }
        updateLoginButton();
        // During a countdown the handler owns the link's state, so typing must not re-enable it
        // early.
        if (!counting) {
            String account = etAccount.getText().toString().trim();
            updateGetCodeState(account);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus decides whether a clear icon shows. This check uses the untrimmed length, so a
        // field holding only spaces shows its icon when focused, while afterTextChanged treats it
        // as empty.
        switch (v.getId()) {
            case R.id.et_account:
                if (hasFocus) {
                    if (etAccount.length() > 0) {
                        accountClearView.setVisibility(View.VISIBLE);
                    } else {
                        accountClearView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    accountClearView.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.et_code:
                if (hasFocus) {
                    if (etCode.length() > 0) {
                        codeClearView.setVisibility(View.VISIBLE);
                    } else {
                        codeClearView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    codeClearView.setVisibility(View.INVISIBLE);
                }

                break;
        }
    }

    /**
     * 至少11位的纯数字或+开头的号码，否则交给 TextUtil 判断
     */
    private boolean isValidAccount(String account) {
        // "12345678901" passes as 11 digits. Any string of 11 or more characters that starts with
        // "+" passes, letters included. "1234567" falls through to TextUtil.isEmail.
        if (account.length() >= 11) {
            boolean allDigits = TextUtils.isDigitsOnly(account);
            if (allDigits || account.startsWith("+")) {
                return true;
            }
        }
        return TextUtil.isEmail(account);
    }

    /**
     * The enabled state and the text color change together, using one color resource when the
     * account is valid and the gray one otherwise.
     */
    private void updateGetCodeState(String account) {
        if (isValidAccount(account)) {
            getCodeView.setEnabled(true);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bg_ffaa33));
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_9b));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_clear:
                // setText("") also runs the text watcher, which rechecks the get-code link for the
                // now empty account.
                etAccount.setText("");
                accountClearView.setVisibility(View.INVISIBLE);
                accountEmpty = true;
                break;
            case R.id.iv_code_clear:
                etCode.setText("");
                codeClearView.setVisibility(View.INVISIBLE);
                codeEmpty = true;
                break;
            case R.id.iv_agree:
                toggleAgree();
                break;
        }
        // Runs after every click, the agreement toggle included, so the button follows the new
        // agreed flag.
        updateLoginButton();
    }

    private int countdownSeconds;

    /**
     * A Timer thread ticks once a second after an initial one-second delay. The first tick moves
     * the counter from 60 to 59 and the handler shows 59. After 60 ticks it reaches 0, the handler
     * restores the link and the timer cancels itself. setCountDownExit(true) also stops the timer
     * at its next tick.
     */
    public void startCountDown() {
        counting = true;
        getCodeView.setEnabled(false);
        countdownSeconds = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The counter is changed on the timer thread and read on the main thread. The
                // message carries no value, so the handler shows whatever the counter holds when
                // it runs.
                countdownSeconds--;
                handler.sendEmptyMessage(0);
                if (countdownSeconds <= 0 || countDownExit) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates this view, normally the UI thread, so the widget updates below happen there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // At zero the link is re-enabled without rechecking the current account, and
                // clearing counting lets typing run validation again.
                if (countdownSeconds <= 0) {
                    counting = false;
                    getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bg_ffaa33));
                    getCodeView.setText(R.string.verifyvode_tip);
                    getCodeView.setEnabled(true);
                } else {
                    getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_9b));
                    // str_second is a format string that takes the remaining seconds, for example
                    // 42.
                    getCodeView.setText(String.format(T.getString(R.string.str_second), countdownSeconds));
                    getCodeView.setEnabled(false);
                }
            }
        }
    };

    private void toggleAgree() {
        // Swaps the checkbox image to the other state before flipping the flag. onClick then
        // recomputes the login button.
        if (agreed) {
            agreeView.setImageResource(R.drawable.checkbox_nor);
        } else {
            agreeView.setImageResource(R.drawable.checkbox_sel);
        }
        agreed = !agreed;
    }

    private void updateLoginButton() {
        // Needs both trimmed fields non-blank and the agreement checked. For example, account
        // "abc" with an empty code stays disabled.
        if (!accountEmpty && !codeEmpty && agreed) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * These getters expose the inner views so the hosting screen can attach its own listeners and
     * read the input.
     */
    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtCode() {
        return etCode;
    }

    public TextView getTvThirdLogin() {
        return thirdLoginView;
    }

    public TextView getTvGetCode() {
        return getCodeView;
    }

    public TextView getBtnLogin() {
        return loginButton;
    }

    public TextView getTvRegister() {
        return registerView;
    }

    public TextView getTvFindPwd() {
        return findPwdView;
    }

    public LinearLayout getLlAgreement() {
        return agreementLayout;
    }

    public ImageView getIvAgree() {
        return agreeView;
    }

    public TextView getTvAgreement() {
        return agreementView;
    }


    public void setCountDownExit(boolean exit) {
        countDownExit = exit;
    }


    public TextView getTvOverseaLogin() {
        return overseaLoginView;
    }

    /**
     * Replaces only the field reference. The view inside the inflated layout is unchanged, and
     * later code that uses overseaLoginView gets the new one.
     */
    public void setTvOverseaLogin(TextView tvOverseaLogin) {
        overseaLoginView = tvOverseaLogin;
    }
}
