/*
 * A compound view for binding an account, with a code field, a get-code button and clear icons.
 * One TextWatcher serves both fields and enables the login button only when both hold non-blank
 * text. It has no focus listener, agreement or countdown, so the clear icons follow the text
 * alone. Callers take the fields and buttons through the getters.
 */
package com.drarotix.qun.activity.settings.modify.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * 绑定
 */
public class BindView extends LinearLayout implements View.OnClickListener, TextWatcher {

    protected TextView tvTitle;
    protected TextView tvTitle1;
    protected TextView tvTitle2;
    protected EditText etAccount;
    protected EditText etCode;
    protected TextView tvGetCode;
    protected TextView btnLogin;
    protected ImageView ivAccountClear;
    protected ImageView ivCodeClear;

    /**
     * Both start true, so the button stays disabled until each field has had non-blank text.
     */
    private boolean accountEmpty = true;
    private boolean codeEmpty = true;

    public BindView(Context context) {
        super(context);
        initViews();
    }

    public BindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void updateLoginButton() {
        btnLogin.setEnabled(!accountEmpty && !codeEmpty);
    }

    private void initViews() {
        // The layout is inflated into this view before any lookup, so each findViewById finds a
        // child of this view.
        inflate(getContext(), R.layout.view_bind, this);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle1 = findViewById(R.id.tv_title1);
        tvTitle2 = findViewById(R.id.tv_title2);
        etAccount = findViewById(R.id.et_account);
        etAccount.addTextChangedListener(this);
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        tvGetCode = findViewById(R.id.tv_get_code);
        // Taps on the get-code button land in onClick, which has no case for it and only refreshes
        // the login button.
        tvGetCode.setOnClickListener(this);

        btnLogin = findViewById(R.id.btn_login);
        ivAccountClear = findViewById(R.id.iv_account_clear);
        ivAccountClear.setOnClickListener(this);
        ivAccountClear.setVisibility(INVISIBLE);
        ivCodeClear = findViewById(R.id.iv_code_clear);
        ivCodeClear.setOnClickListener(this);
        ivCodeClear.setVisibility(INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if ((this.etAccount.getText().toString().trim().length()) > 0) {
            this.ivAccountClear.setVisibility(View.VISIBLE);
            accountEmpty = false;
        }
        if (this.etAccount.getText().toString().trim().length() < 1) {
            this.ivAccountClear.setVisibility(View.INVISIBLE);
            accountEmpty = true;
        }
        if ((this.etCode.getText().toString().trim().length()) > 0) {
            this.ivCodeClear.setVisibility(View.VISIBLE);
            codeEmpty = false;
        }
        if (this.etCode.getText().toString().trim().length() < 1) {
            this.ivCodeClear.setVisibility(View.INVISIBLE);
            codeEmpty = true;
        }
        updateLoginButton();
    }

    /**
     * These getters return the live views, not copies.
     */
    public TextView getBtn_login() {
        return btnLogin;
    }

    public EditText getEt_account() {
        return etAccount;
    }

    public EditText getEt_code() {
        return etCode;
    }

    public TextView getTv_get_code() {
        return tvGetCode;
    }

    /**
     * The clear cases empty the field, which also triggers afterTextChanged, and set the flag
     * directly. Every click, handled or not, ends by refreshing the login button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_account_clear:
                this.etAccount.setText("");
                this.ivAccountClear.setVisibility(View.INVISIBLE);
                accountEmpty = true;
                break;
            case R.id.iv_code_clear:
                this.etCode.setText("");
                this.ivCodeClear.setVisibility(View.INVISIBLE);
                codeEmpty = true;
                break;
        }
        updateLoginButton();
    }
}
