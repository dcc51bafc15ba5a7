/*
 * A compound view asking for the current password. The next button and the clear icon track
 * whether the trimmed input is non-blank, and the forget link opens ForgetPasswordActivity with
 * the Context stored at construction. The one- and two-argument constructors chain to the
 * three-argument one, so initViews runs exactly once whichever is used.
 */
package com.drarotix.qun.activity.settings.modify.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.ForgetPasswordActivity;

/**
 * 输入旧密码
 */
public class OldPwdBaseView extends LinearLayout implements TextWatcher, View.OnClickListener {

    protected TextView tvTitle;
    protected TextView tvTitle2;
    protected EditText etPwd;
    protected ImageView ivClear;
    protected TextView tvForget;
    protected TextView btnNext;

    /**
     * Kept so that onClick can start the forget-password screen.
     */
    private final Context context;

    public OldPwdBaseView(Context context) {
        this(context, null);
    }

    public OldPwdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldPwdBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Both outputs follow one test: "abc" shows the icon and enables next, while "   " trims to
     * length 0, hides the icon and disables next. Until the first edit or clear, nothing here sets
     * next's state.
     */
    private void updateClearButton() {
        if ((this.etPwd.getText().toString().trim().length()) > 0) {
            this.ivClear.setVisibility(View.VISIBLE);
            btnNext.setEnabled(true);
        } else {
            this.ivClear.setVisibility(View.INVISIBLE);
            btnNext.setEnabled(false);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_old_pwd, this);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle2 = findViewById(R.id.tv_title2);
        tvForget = findViewById(R.id.tvForget);
        tvForget.setOnClickListener(this);
        etPwd = findViewById(R.id.et_pwd);
        etPwd.addTextChangedListener(this);
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        ivClear.setVisibility(INVISIBLE);
        btnNext = findViewById(R.id.btn_next);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }

    /**
     * Returns the live view, not a copy.
     */
    public TextView getBtn_next() {
        return this.btnNext;
    }

    public EditText getEt_pwd() {
        return this.etPwd;
    }

    public TextView getTvForget() {
        return tvForget;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // setText also triggers afterTextChanged, so updateClearButton runs twice with the
            // same result.
            case R.id.iv_clear:
                this.etPwd.setText("");
                updateClearButton();
                break;
            case R.id.tvForget:
                openForgetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Only swaps the stored reference. The replacement gets no click listener here, the inflated
     * link keeps its own, and getTvForget then returns the new one.
     */
    public void setTvForget(TextView tvForget) {
        this.tvForget = tvForget;
    }

    private void openForgetPassword() {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }
}
