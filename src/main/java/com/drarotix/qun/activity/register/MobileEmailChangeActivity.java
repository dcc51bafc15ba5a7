/*
 * Lets the user enter a new mobile number or email address and takes it through a server check, a
 * confirmation dialog and a send-code request before opening the next screen. launch sets the
 * "isMobile" extra, which initViews reads once to pick the mode, and each later step branches on
 * that mode. checkAndSubmit validates locally and runs CheckMobileTask or CheckEmailTask; on
 * success checkListener shows the dialog, whose positive button runs BindSmsVerifyTask or
 * BindEmailTask, and their listeners start the code-entry screen. An OnBindingReceiver registered
 * in onCreate and removed in onDestroy closes this screen when ACTION_BIND_FINISH is broadcast.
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
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 更换手机与邮箱
 *
 */
public final class MobileEmailChangeActivity extends BaseActivity {

    private InputMethodManager mInputMethodManager;
    /**
     * Set once from the "isMobile" extra in initViews; a missing extra gives false, so the screen
     * falls back to email mode.
     */
    private boolean mMobileMode;
    private EditText mInputEdit;
    /**
     * Created and registered in onCreate, unregistered in onDestroy; it finishes this activity on
     * ACTION_BIND_FINISH.
     */
    private OnBindingReceiver mBindingReceiver;

    /**
     * Gives package classes access to the input field; later steps read the field text again each
     * time rather than keeping a copy, so what is in it at that moment is what gets sent.
     */
    static EditText getInputEdit(MobileEmailChangeActivity act) {
        return act.mInputEdit;
    }

    /**
     * Lets checkListener open the dialog once the server check succeeds.
     */
    static void dispatchConfirmDialog(MobileEmailChangeActivity act) {
        act.showConfirmDialog();
    }

    private void showConfirmDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        if (mMobileMode) {
            builder.setTitle(ValueUtil.getStringById(R.string.XNW_ForgetPwdActivity_4));
            // The message appends the raw field text, so the user sees the exact value about to be
            // submitted.
            builder.setMessage(ValueUtil.getStringById(R.string.XNW_ForgetPwdActivity_5) + mInputEdit.getText().toString());
        } else {
            builder.setTitle(ValueUtil.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_4));
            builder.setMessage(ValueUtil.getStringById(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_5) + mInputEdit.getText().toString());
        }
        // Only the positive button moves the flow on; the negative one just dismisses, leaving the
        // input in place for another try.
        builder.setPositiveButton(ValueUtil.getStringById(R.string.XNW_AddAllFriendActivity_4), (dialog, which) -> onConfirmSubmit(dialog, which));
        builder.setNegativeButton(R.string.XNW_AddAllFriendActivity_5, (dialog, which) -> dialog.dismiss());
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(false);

        final MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        mMobileMode = getIntent().getBooleanExtra("isMobile", false);
        mInputEdit = findViewById(R.id.et_mobile_or_email);
        if (mMobileMode) {
            tv_title.setText(R.string.title_binding_change_mobile);
            mInputEdit.setHint(ValueUtil.getStringById(R.string.XNW_MobileEmailboxBindingChangeActivity_1));
            mInputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            // Caps typing at 11 characters, e.g. a 12th digit is dropped; email mode sets no such
            // filter.
            mInputEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });
        } else {
            tv_title.setText(R.string.title_binding_change_emailbox);
            mInputEdit.setHint(ValueUtil.getStringById(R.string.XNW_MobileEmailboxBindingChangeActivity_2));
        }
        final Button btn_next_step = findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(v -> onNextClick(v));
        // Kept for onTouchEvent, which uses it to hide the keyboard.
        mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Entry point: mobile true opens the phone flow, false the email flow.
     */
    public static void launch(Context context, boolean mobile) {
        Intent intent = new Intent(context, MobileEmailChangeActivity.class);
        intent.putExtra("isMobile", mobile);
        context.startActivity(intent);
    }

    private void onConfirmSubmit(DialogInterface dialog, int which) {
        if (mMobileMode) {
            // verifyOnly is passed as true, so the request carries verify_only=1; on success
            // mobileCodeListener reads the field again to hand the number on.
            new BindSmsVerifyTask(this, false, mInputEdit.getText().toString(), true, mobileCodeListener).execute();
        } else {
            new BindEmailTask(this, false, mInputEdit.getText().toString().trim(),
                    emailBindListener).execute();
        }
    }

    private void onNextClick(View v) {
        checkAndSubmit();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: no network,
     * empty text, then format; only input passing all three reaches the server check, whose
     * success leads to showConfirmDialog.
     */
    private void checkAndSubmit() {
        String content = mInputEdit.getText().toString();

        if (!NetCheck.isConnected()) {
            AppUtils.showToast(this, ValueUtil.getStringById(R.string.XNW_MobileEmailboxBindingChangeActivity_3), false);
        } else {
            if (mMobileMode) {
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(this, ValueUtil.getStringById(R.string.XNW_MobileEmailboxBindingActivity_3), false);
                } else if (null == PhoneUtils.normalizePhone(content) || "".equals(PhoneUtils.normalizePhone(content))) {
                    AppUtils.showToast(this, ValueUtil.getStringById(R.string.XNW_ModifyUserPhoneActivity_2), false);
                } else {
                    new CheckMobileTask(this, mInputEdit.getText().toString(), checkListener).execute();
                }
            } else {
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(this, ValueUtil.getStringById(R.string.XNW_MobileEmailboxBindingActivity_4), false);
                } else if (!TextUtil.isEmailAddress(content)) {
                    AppUtils.showToast(this, ValueUtil.getStringById(R.string.XNW_ForgetPwdActivity_3), false);
                } else {
                    new CheckEmailTask(this, mInputEdit.getText().toString(), checkListener).execute();
                }
            }
        }
    }

    private final OnWorkflowListener mobileCodeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            // Passes the field text and true to the code-entry screen; this activity is not
            // finished here but closes when ACTION_BIND_FINISH reaches its receiver.
            MobileIdentifyingCodeInputActivity.start(MobileEmailChangeActivity.this, mInputEdit.getText().toString(), true);
        }
    };

    private final OnWorkflowListener emailBindListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            // Opens the email step with the field text; as on the mobile path, this screen stays
            // open behind it.
            EmailBindActivity.start(MobileEmailChangeActivity.this, true, mInputEdit.getText().toString());
        }
    };

    private final OnWorkflowListener checkListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            dispatchConfirmDialog(MobileEmailChangeActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_email_box_binding);
        // Reuses a receiver already held instead of creating a second one.
        if (mBindingReceiver == null) {
            mBindingReceiver = new OnBindingReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_BIND_FINISH);
        // The filter holds only ACTION_BIND_FINISH, so of the receiver's branches only the finish
        // one runs for this activity.
        registerReceiver(mBindingReceiver, filter);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mBindingReceiver);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Activity.onTouchEvent only gets touches no view consumed, so a press on empty
                // space hides the keyboard; the null checks cover having no focused view or one
                // without a window token.
                if (MobileEmailChangeActivity.this.getCurrentFocus() != null) {
                    if (MobileEmailChangeActivity.this.getCurrentFocus().getWindowToken() != null) {
                        mInputMethodManager.hideSoftInputFromWindow(MobileEmailChangeActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
