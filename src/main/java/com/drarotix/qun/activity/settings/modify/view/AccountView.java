/*
 * A compound view for entering an account and a verification code, with clear icons, an agreement
 * checkbox and a get-code button that counts down. One TextWatcher and one focus listener serve
 * both fields. Every edit recomputes the empty flags, which together with agreed gate the login
 * button, and re-validates the account for the get-code button unless a countdown is running.
 * startCountdown ticks on a Timer thread and posts to a main-looper Handler, which alone restyles
 * the get-code button during the count. Callers reach the views through the getters.
 */
package com.drarotix.qun.activity.settings.modify.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TouchUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 账号与验证码输入
 */
public class AccountView extends LinearLayout implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener {
    /**
     * Shortest phone-style account that isValidAccount accepts; email addresses skip this length
     * check.
     */
    private final int minLength = 11;

    protected TextView tvTitle1;
    protected TextView tvTitle2;
    protected EditText etAccount;
    protected EditText etCode;
    protected TextView tvGetCode;
    protected TextView tvHint;
    protected TextView btnLogin;
    protected TextView tvRegister;
    protected TextView tvFindPwd;
    protected ImageView ivAccountClear;
    protected ImageView ivCodeClear;
    protected LinearLayout llAgreement;
    protected ImageView ivAgree;
    protected TextView tvAgreement;
    protected TextView tvOverseaLogin;
    protected ImageView ivLine;
    protected TextView tvThirdLogin;
    /**
     * counting is true from startCountdown until the handler sees the count reach zero, and while
     * it is set, edits leave the get-code button alone. stopped is only read by the timer task,
     * which cancels itself once it is true.
     */
    protected boolean stopped;
    protected boolean counting;

    /**
     * Both fields start empty and the agreement starts accepted, so the login button needs only
     * both fields filled.
     */
    private boolean accountEmpty = true;
    private boolean codeEmpty = true;
    private boolean agreed = true;

    /**
     * Seconds left; set to 60 by startCountdown and decremented on the timer thread.
     */
    private int countdown;
    /**
     * Runs on the main thread so that the timer's what-0 messages can touch views. A count at or
     * below zero restores the orange prompt and enables the button; any other count shows the
     * formatted seconds in gray and keeps the button disabled.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdown <= 0) {
                        counting = false;
                        tvGetCode.setTextColor(ContextCompat.getColor(
                                getContext(), R.color.bg_ffaa33));
                        tvGetCode.setText(R.string.verifyvode_tip);
                        tvGetCode.setEnabled(true);
                    } else {
                        tvGetCode.setTextColor(ContextCompat.getColor(
                                getContext(), R.color.gray_9b));
                        tvGetCode.setText(String.format(
                                T.getString(R.string.str_second), countdown));
                        tvGetCode.setEnabled(false);
                    }
                    break;
            }
        }
    };

    public AccountView(Context context) {
        super(context);
        initViews();
    }

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Only this constructor widens the clear icons' touch area, and only when its Context is
        // an Activity.
        if (context instanceof Activity) {
            TouchUtil.expandTouchArea(ivAccountClear);
            TouchUtil.expandTouchArea(ivCodeClear);
        }
    }

    /**
     * All three must hold; for example, two filled fields with the agreement unchecked keep the
     * button disabled.
     */
    private void updateLoginButton() {
        btnLogin.setEnabled(!accountEmpty && !codeEmpty && agreed);
    }

    private void updateGetCodeButton(String account) {
        if (isValidAccount(account)) {
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(ContextCompat.getColor(
                    getContext(), R.color.bg_ffaa33));
        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColor(
                    getContext(), R.color.gray_9b));
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_account, this);

        tvTitle1 = findViewById(R.id.tv_title1);
        tvTitle2 = findViewById(R.id.tv_title2);
        etAccount = findViewById(R.id.et_account);
        etAccount.addTextChangedListener(this);
        etAccount.setOnFocusChangeListener(this);
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        etCode.setOnFocusChangeListener(this);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        tvGetCode.setEnabled(false);

        tvHint = findViewById(R.id.tv_hint);
        tvHint.setVisibility(View.INVISIBLE);

        btnLogin = findViewById(R.id.btn_login);
        tvRegister = findViewById(R.id.tv_register);
        ivLine = findViewById(R.id.iv_line);
        tvFindPwd = findViewById(R.id.tv_find_pwd);
        ivAccountClear = findViewById(R.id.iv_account_clear);
        ivAccountClear.setOnClickListener(this);
        ivAccountClear.setVisibility(INVISIBLE);
        ivCodeClear = findViewById(R.id.iv_code_clear);
        ivCodeClear.setOnClickListener(this);
        ivCodeClear.setVisibility(INVISIBLE);

        llAgreement = findViewById(R.id.ll_agreement);
        ivAgree = findViewById(R.id.iv_agree);
        tvAgreement = findViewById(R.id.tv_agreement);
        ivAgree.setOnClickListener(this);

        tvOverseaLogin = findViewById(R.id.tv_oversea_login);
        tvThirdLogin = findViewById(R.id.tv_third_login);

        setOnClickListener(this);
    }

    /**
     * && binds tighter than ||, so this is (length at least 11 and either all digits or starting
     * with +) or an email. Example: "13800000000" passes on length and digits, "+86123" fails at
     * length 6, and an address passes whenever TextUtil.isEmailAddress accepts it.
     */
    private boolean isValidAccount(String account) {
        return account.length() >= minLength
                && (TextUtils.isDigitsOnly(account) || account.startsWith("+"))
                || TextUtil.isEmailAddress(account);
    }

    /**
     * Sets the image for the state being entered, then flips agreed; onClick refreshes the login
     * button afterwards.
     */
    private void toggleAgreement() {
        if (agreed) {
            ivAgree.setImageResource(R.drawable.checkbox_nor);
        } else {
            ivAgree.setImageResource(R.drawable.checkbox_sel);
        }
        agreed = !agreed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing
    }

    /**
     * Called for an edit to either field, so both fields are re-read each time. Trimmed text
     * decides emptiness, so spaces alone count as empty. A clear icon appears only while its field
     * has focus, but it hides whenever the field is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if ((this.etAccount.getText().toString().trim().length()) > 0) {
            if (this.etAccount.isFocused()) {
                this.ivAccountClear.setVisibility(View.VISIBLE);
            }
            accountEmpty = false;
        }
        if (this.etAccount.getText().toString().trim().length() < 1) {
            this.ivAccountClear.setVisibility(View.INVISIBLE);
            accountEmpty = true;
        }
        if ((this.etCode.getText().toString().trim().length()) > 0) {
            if (this.etCode.isFocused()) {
                this.ivCodeClear.setVisibility(View.VISIBLE);
            }
            codeEmpty = false;
        }
        if (this.etCode.getText().toString().trim().length() < 1) {
            this.ivCodeClear.setVisibility(View.INVISIBLE);
            codeEmpty = true;
        }
        updateLoginButton();
        // Skipping this during a countdown keeps an account edit from re-enabling the button or
        // overwriting the seconds shown.
        if (!counting) {
            updateGetCodeButton(etAccount.getText().toString().trim());
        }
    }

    public TextView getBtnLogin() {
        return btnLogin;
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtCode() {
        return etCode;
    }

    public TextView getTvGetCode() {
        return tvGetCode;
    }

    /**
     * The first tick comes after one second, and each tick decrements and then posts. Starting at
     * 60, the 60th tick posts 0, the timer cancels and the handler restores the button, about a
     * minute in all. If stopped becomes true, the timer cancels after its current tick and posts
     * nothing further.
     */
    public void startCountdown() {
        counting = true;
        tvGetCode.setEnabled(false);
        countdown = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                timerHandler.sendEmptyMessage(0);
                if (countdown > 0 && !stopped) {
                    // keep counting
                } else {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_agree:
                toggleAgreement();
                break;
            case R.id.iv_account_clear:
                // Clearing the text also fires afterTextChanged. The flag is set here as well, and
                // the refresh after the switch applies it.
                this.etAccount.setText("");
                this.ivAccountClear.setVisibility(View.INVISIBLE);
                accountEmpty = true;
                break;
            case R.id.iv_code_clear:
                this.etCode.setText("");
                this.ivCodeClear.setVisibility(View.INVISIBLE);
                codeEmpty = true;
                break;
            default:
                break;
        }
        updateLoginButton();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Here focus alone decides the clear icon: on gaining focus it shows only if the field has
        // text, and on losing focus it always hides. The length is untrimmed, unlike in
        // afterTextChanged, so a field of spaces shows the icon on focus.
        switch (v.getId()) {
            case R.id.et_account:
                if (hasFocus) {
                    if (etAccount.length() > 0) {
                        ivAccountClear.setVisibility(View.VISIBLE);
                    } else {
                        ivAccountClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivAccountClear.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.et_code:
                if (hasFocus) {
                    if (etCode.length() > 0) {
                        ivCodeClear.setVisibility(View.VISIBLE);
                    } else {
                        ivCodeClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivCodeClear.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
