/*
 * Phone-binding form inflated from its own layout, with an account field, a code field, a get-code
 * link and a submit button. One text watcher serves both fields, keeping the empty flags and clear
 * icons in step, and the button is enabled only when both trimmed fields have text. There is no
 * focus handling, agreement or countdown here. A tap on the get-code link reaches onClick, which
 * has no case for it and only recomputes the button.
 */
package com.drarotix.qun.activity.login2.view;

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
 * 绑定手机
 */
public class BindView extends LinearLayout implements TextWatcher, View.OnClickListener {
    protected TextView title;
    protected TextView title1;
    protected TextView title2;
    protected EditText etAccount;
    protected EditText etCode;
    protected TextView getCodeView;
    protected TextView loginButton;
    protected ImageView accountClearView;
    protected ImageView codeClearView;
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

    private void initViews() {
        View.inflate(getContext(), R.layout.view_bind, this);
        title = findViewById(R.id.tv_title);
        title1 = findViewById(R.id.tv_title1);
        title2 = findViewById(R.id.tv_title2);
        etAccount = findViewById(R.id.et_account);
        etAccount.addTextChangedListener(this);
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        getCodeView = findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);

        loginButton = findViewById(R.id.btn_login);
        accountClearView = findViewById(R.id.iv_account_clear);
        accountClearView.setOnClickListener(this);
        accountClearView.setVisibility(View.INVISIBLE);
        codeClearView = findViewById(R.id.iv_code_clear);
        codeClearView.setOnClickListener(this);
        codeClearView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A clear icon shows whenever its field has non-blank text, whatever the focus. Typing "a"
        // into the account while the code is empty sets accountEmpty false but leaves the button
        // disabled.
        if (etAccount.getText().toString().trim().length() > 0) {
            accountClearView.setVisibility(View.VISIBLE);
            accountEmpty = false;
        }
        if (etAccount.getText().toString().trim().length() < 1) {
            accountClearView.setVisibility(View.INVISIBLE);
            accountEmpty = true;
        }
        if (etCode.getText().toString().trim().length() > 0) {
            codeClearView.setVisibility(View.VISIBLE);
            codeEmpty = false;
        }
        if (etCode.getText().toString().trim().length() < 1) {
            codeClearView.setVisibility(View.INVISIBLE);
            codeEmpty = true;
        }
        updateLoginButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_clear:
                // setText("") also runs afterTextChanged, which leaves the same hidden icon and
                // true flag. updateLoginButton then disables the button.
                etAccount.setText("");
                accountClearView.setVisibility(View.INVISIBLE);
                accountEmpty = true;
                break;
            case R.id.iv_code_clear:
                etCode.setText("");
                codeClearView.setVisibility(View.INVISIBLE);
                codeEmpty = true;
                break;
        }
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Both flags must be false. For example, account "abc" with a code of only spaces stays
        // disabled, because trimming makes the code count as empty.
        if (!accountEmpty && !codeEmpty) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * These getters give the host the inputs and buttons, so it can read the values and attach the
     * bind and get-code actions.
     */
    public EditText getEt_account() {
        return etAccount;
    }

    public EditText getEt_code() {
        return etCode;
    }

    public TextView getTv_get_code() {
        return getCodeView;
    }

    public TextView getBtn_login() {
        return loginButton;
    }

}
