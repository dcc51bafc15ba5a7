/*
 * A compound view with two inputs, each with a clear icon, and a save button enabled only while
 * both hold non-blank text. One TextWatcher and one focus listener serve both fields. Edits
 * recompute the accountEmpty and codeEmpty flags, and focus changes decide whether each clear icon
 * shows. Callers reach the inputs and the save button through the getters.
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
 * 设置密码
 */
public final class SetPwdView extends LinearLayout implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener {

    protected EditText etAccount;
    protected EditText etCode;
    protected ImageView ivAccountClear;
    protected ImageView ivCodeClear;
    protected TextView btnSave;

    /**
     * Both start true, so save stays disabled until each field has had non-blank text.
     */
    private boolean accountEmpty = true;
    private boolean codeEmpty = true;

    public SetPwdView(Context context) {
        super(context);
        initViews();
    }

    public SetPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * For example, a filled first field with an empty second field keeps save disabled.
     */
    private void updateSaveButton() {
        btnSave.setEnabled(!accountEmpty && !codeEmpty);
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_set_pwd, this);

        etAccount = findViewById(R.id.et_account);
        etAccount.addTextChangedListener(this);
        // The focus listener lets the clear icon follow focus; edits alone show the icon only for
        // the focused field.
        etAccount.setOnFocusChangeListener(this);
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        etCode.setOnFocusChangeListener(this);

        btnSave = findViewById(R.id.btn_save);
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
        updateSaveButton();
    }

    /**
     * Returns the live view, not a copy.
     */
    public TextView getBtn_save() {
        return btnSave;
    }

    public EditText getEt_account() {
        return etAccount;
    }

    public EditText getEt_code() {
        return etCode;
    }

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
            default:
                break;
        }
        updateSaveButton();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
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
