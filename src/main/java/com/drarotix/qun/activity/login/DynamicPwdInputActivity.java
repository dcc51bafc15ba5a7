/*
 * First step of dynamic password login, where the user enters a phone number and the next button
 * is enabled only at exactly 11 characters. Tapping next checks the network and shows a
 * confirmation dialog with the trimmed number. Confirming sends a verification code through
 * VerifyCodeTask. When the result's errcode is 0, the code-entry screen is started with that
 * number under request code 10, and a RESULT_OK from it closes this screen.
 */
package com.drarotix.qun.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 动态密码登录界面
 */
public class DynamicPwdInputActivity extends BaseActivity implements VerifyCodeTask.OnVerifyCodeListener {

    private EditText mobileInput;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        setContentView(R.layout.activity_dynamic_pwd_input);
        initViews();
    }

    private void initViews() {
        TextView topTitle = findViewById(R.id.tv_top_title);
        topTitle.setText(R.string.str_dynamic_pwd_login);
        mobileInput = findViewById(R.id.et_mobile);
        nextButton = findViewById(R.id.btn_next_step);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw characters, spaces included, while the number shown and sent
                // later is trimmed.
                boolean canSubmit = s.length() == 11;

                if (canSubmit) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap shows a toast and opens no dialog.
                if(!Xnw.isNetworkAvailable(DynamicPwdInputActivity.this)){
                    Xnw.showToast(DynamicPwdInputActivity.this, R.string.net_status_tip, false);
                    return;
                }
                showConfirmDialog();
            }
        });
    }

    /**
     * 判断手机号是否正确
     */
    private void showConfirmDialog() {
        // Shows no dialog when the activity is already finishing, so nothing is attached to a
        // closing screen.
        if (isFinishing()) return;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        String phone = mobileInput.getText().toString().trim();
        builder.setTitle(R.string.XNW_ForgetPwdActivity_4);
        builder.setMessage(T.getString(R.string.XNW_ForgetPwdActivity_5) + phone);
        builder.setPositiveButton(R.string.XNW_AddAllFriendActivity_4, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the trimmed number that the dialog displayed.
                VerifyCodeTask task = new VerifyCodeTask(DynamicPwdInputActivity.this,
                        mobileInput.getText().toString().trim());
                task.setListener(DynamicPwdInputActivity.this);
                task.sendCode();
            }
        });
        builder.setNegativeButton(R.string.XNW_AddAllFriendActivity_5, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        MyAlertDialog dialog = builder.create();
        dialog.showDialog();
    }

    /**
     * Request code for the code-entry screen. onActivityResult compares against the literal 10, so
     * the two values must change together.
     */
    private final int requestCode = 10;

    @Override
    public void onVerifyCodeResult(JSONObject json) {
        if(json == null || "".equals(json)){
            return;
        }
        // Only errcode 0 opens the next screen. Any other response leaves the user here to retry.
        if(json.optInt("errcode") == 0){
            // The code screen reads the number from "mobile_number" and answers RESULT_OK.
            startActivityForResult(new Intent(this, DynamicPwdIdentifyingCodeActivity.class)
                    .putExtra("mobile_number", mobileInput.getText().toString().trim()), requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code screen returns RESULT_OK after a login, after the password change, and when the
        // user confirms leaving with back. In each case this step closes as well.
        if(resultCode == RESULT_OK && requestCode == 10){
            finish();
        }
    }
}
