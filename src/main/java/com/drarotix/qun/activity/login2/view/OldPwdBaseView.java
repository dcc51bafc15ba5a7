/*
 * Single-field form for entering the current password, inflated from its own layout. Each text
 * change and each tap on the clear icon runs updateNextButton, which shows the icon and enables
 * the next button only for non-blank input. The next button gets no listener here, and the host
 * reaches it through getBtn_next.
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
 * 输入旧密码
 */
public class OldPwdBaseView extends LinearLayout implements TextWatcher, View.OnClickListener {
    protected TextView title;
    protected TextView title2;
    protected EditText pwdEdit;
    protected TextView nextButton;
    protected ImageView clearView;


    public OldPwdBaseView(Context context) {
        super(context);
        initViews();
    }

    public OldPwdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_old_pwd, this);
        title = findViewById(R.id.tv_title);
        title2 = findViewById(R.id.tv_title2);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdEdit.addTextChangedListener(this);
        clearView = findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
        clearView.setVisibility(View.INVISIBLE);
        nextButton = findViewById(R.id.btn_next);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit. A field of only spaces counts as empty, which hides the icon and
        // disables the button.
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // setText("") runs the watcher as well. The direct call makes the icon and button
                // state follow the empty field either way.
                pwdEdit.setText("");
                updateNextButton();
                break;
        }
    }

    private void updateNextButton() {
        // This view keeps no flags and reads the field each time. For example, " a " enables the
        // button and "   " disables it.
        if (pwdEdit.getText().toString().trim().length() > 0) {
            clearView.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            clearView.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }
    }

    public EditText getEt_pwd() {
        return pwdEdit;
    }

    public TextView getBtn_next() {
        return nextButton;
    }
}
