/*
 * Screen where the user enters a new mobile number or email address to bind. The isMobile extra
 * picks the mode. Submit checks the input locally, then runs CheckMobileTask or CheckEmailTask. On
 * success, a confirm dialog repeats the value. Confirming sends an SMS code with
 * BindSmsVerifyTask, which leads to MobileIdentifyingCodeInputActivity, or sends an email with
 * BindEmailTask, which leads to EmailBindActivity as a first bind. An OnBindingReceiver listens
 * for BINDING_CHANGED_ACTION from onCreate until onDestroy.
 */
package com.drarotix.qun.activity.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.register.task.BindEmailTask;
import com.drarotix.qun.activity.register.task.BindSmsVerifyTask;
import com.drarotix.qun.activity.register.task.CheckEmailTask;
import com.drarotix.qun.activity.register.task.CheckMobileTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class MobileEmailBindActivity extends BaseActivity {

    private EditText inputField;
    private boolean isMobile;
    private InputMethodManager inputMethodManager;
    private OnBindingReceiver bindingReceiver;

    private final OnWorkflowListener codeSentListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The field is read again when the response arrives rather than captured when the
            // request was made.
            MobileIdentifyingCodeInputActivity.start(MobileEmailBindActivity.this, inputField.getText().toString(), false);
        }
    };

    private final OnWorkflowListener emailBindListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The false argument opens EmailBindActivity in first-bind mode, with the entered text
            // as its address.
            EmailBindActivity.start(MobileEmailBindActivity.this, false, inputField.getText().toString());
        }
    };

    /**
     * This listener is used by both the mobile check and the email check. Success of either one
     * leads to the confirm dialog.
     */
    private final OnWorkflowListener mobileCheckListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            showConfirmDialog();
        }
    };

    private void showConfirmDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);

        // Title and message depend on the mode. The message ends with the entered value so the
        // user can check it before anything is sent.
        if (isMobile) {
            builder.setTitle(T.getStringById(R.string.XNW_ForgetPwdActivity_4));
            builder.setMessage(T.getStringById(R.string.XNW_ForgetPwdActivity_5) + inputField.getText().toString());
        }else {
            builder.setTitle(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_4));
            builder.setMessage(T.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_5) + inputField.getText().toString());
        }


        builder.setPositiveButton(T.getStringById(R.string.XNW_AddAllFriendActivity_4), (dialog, which) -> onConfirmSend(dialog, which));
        builder.setNegativeButton(T.getStringById(R.string.XNW_AddAllFriendActivity_5), (dialog, which) -> dialog.dismiss());
        MyAlertDialog dialog = builder.create();
        // The dialog cannot be cancelled, so the user has to pick send or cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        isMobile = getIntent().getBooleanExtra("isMobile", false);
        inputField = findViewById(R.id.et_mobile_or_email);
        if (isMobile) {
            tvTitle.setText(R.string.title_binding_mobile);
            inputField.setHint(T.getStringById(R.string.XNW_MobileEmailboxBindingActivity_1));
            // In phone mode the field shows a phone keypad and accepts at most 11 characters.
            // Email mode keeps the layout's input type and sets no length limit.
            inputField.setInputType(InputType.TYPE_CLASS_PHONE);
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            tvTitle.setText(R.string.title_binding_email_box);
            inputField.setHint(T.getStringById(R.string.XNW_MobileEmailboxBindingActivity_2));
        }
        Button btnNextStep = findViewById(R.id.btn_next_step);
        btnNextStep.setOnClickListener(view -> onNextClick(view));
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Only isMobile is passed and no current value. This is the path BindingPwdInputActivity takes
     * when nothing is bound yet.
     */
    public static void start(Context context, boolean isMobile) {
        Intent intent = new Intent(context, MobileEmailBindActivity.class);
        intent.putExtra("isMobile", isMobile);
        context.startActivity(intent);
    }

    private void onConfirmSend(DialogInterface dialog, int which) {
        // The mobile path sends the raw field text. The email path trims it first.
        if (isMobile) {
            new BindSmsVerifyTask(this, false, inputField.getText().toString(), true, codeSentListener).execute();
        } else {
            new BindEmailTask(MobileEmailBindActivity.this, true, inputField.getText().toString().trim(), emailBindListener).execute();
        }
    }

    private void onNextClick(View v) {
        submitInput();
    }

    private void submitInput() {
        String inputString = inputField.getText().toString();

        if (isMobile) {
            // Phone input must be non-empty, and PhoneUtils.normalizePhone must return a non-null,
            // non-empty value. Otherwise a toast is shown and no request is made.
            if (TextUtils.isEmpty(inputString)) {
                AppUtils.showToast(this, T.getStringById(R.string.XNW_MobileEmailboxBindingActivity_3), false);
            } else if (PhoneUtils.normalizePhone(inputString) == null || "".equals(PhoneUtils.normalizePhone(inputString))) {
                AppUtils.showToast(this, T.getStringById(R.string.XNW_ModifyUserPhoneActivity_2), false);
            } else {
                new CheckMobileTask(this, inputField.getText().toString(), mobileCheckListener).execute();
            }
        } else {
            if (TextUtils.isEmpty(inputString)) {
                AppUtils.showToast(this, T.getStringById(R.string.XNW_MobileEmailboxBindingActivity_4), false);
            } else if (!TextUtil.isEmailAddress(inputString)) {
                AppUtils.showToast(this, T.getStringById(R.string.XNW_ForgetPwdActivity_3),false);
            }else {
                new CheckEmailTask(this, inputField.getText().toString(), mobileCheckListener).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_email_box_binding);
        // The receiver is created once and registered below. It is unregistered in onDestroy, so
        // these two calls must stay paired.
        if (null == bindingReceiver) {
            bindingReceiver = new OnBindingReceiver();
        }

        IntentFilter intentFilter = new IntentFilter(Constants.BINDING_CHANGED_ACTION);
        this.registerReceiver(bindingReceiver, intentFilter);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(bindingReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes reaches the activity. On the down event it hides the
        // soft keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
