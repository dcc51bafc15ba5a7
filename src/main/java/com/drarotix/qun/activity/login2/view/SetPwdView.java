/*
 * Two-field form for setting a password, inflated from its own layout, with a clear icon per field
 * and a save button. Text changes, focus changes and clear-icon taps update the per-field empty
 * flags and the icon visibility. Text edits and taps then decide whether save is enabled, which
 * happens once both trimmed fields have text. This view neither compares the two fields nor checks
 * their length, and the save button gets no listener here, so the host reaches it through
 * getBtn_save.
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
 * 设置密码
 */
public class SetPwdView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    protected EditText etAccount;
    protected EditText etCode;
    protected TextView saveButton;
    protected ImageView accountClearView;
    protected ImageView codeClearView;
    /**
     * Each flag is true while its field is blank after trimming. The save button's enabled state
     * is set only after the first edit or clear-icon tap.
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

    private void initViews() {
        View.inflate(getContext(), R.layout.view_set_pwd, this);
        etAccount = findViewById(R.id.et_account);
        etAccount.addTextChangedListener(this);
        etAccount.setOnFocusChangeListener(this);
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        etCode.setOnFocusChangeListener(this);

        saveButton = findViewById(R.id.btn_save);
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
        // One watcher serves both fields, so each change rechecks both. A non-blank field shows
        // its icon only while focused, and a blank one hides it whatever the focus. For example,
        // text set in code into the unfocused account field sets accountEmpty false without
        // showing the icon.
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
        updateSaveButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_clear:
                // Clearing also runs the watcher, which leaves the same hidden icon and true flag.
                // updateSaveButton then disables save.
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
        updateSaveButton();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the icon for any non-empty text by untrimmed length, so a single
        // space shows it. Losing focus always hides it. The empty flags are not touched here.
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

    private void updateSaveButton() {
        // Save needs both flags false. For example, account "abc" with an empty code stays
        // disabled.
        if (!accountEmpty && !codeEmpty) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * These getters let the host read the two entries and attach the save action.
     */
    public EditText getEt_account() {
        return etAccount;
    }

    public EditText getEt_code() {
        return etCode;
    }

    public TextView getBtn_save() {
        return saveButton;
    }

}
