/*
 * Screen that asks for the account password before a mobile number or email address is bound or
 * changed. start passes isMobile and the current value under mobile_or_email, and initViews uses
 * both to choose the title. The next button trims the input, rejects an empty value, and runs
 * LoginTask with the current gid and the password. On success, workflowListener opens the bind
 * screen when no current value was passed, and the change screen otherwise. An OnBindingReceiver
 * listens for BINDING_CHANGED_ACTION from onCreate until onDestroy.
 */
package com.drarotix.qun.activity.register;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.LoginTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONObject;

public final class BindingPwdInputActivity extends BaseActivity {

    private EditText pwdInput;
    private InputMethodManager inputMethodManager;
    private boolean isMobile;
    private String mobileOrEmail;

    private OnBindingReceiver bindingReceiver;

    /**
     * Only the success path is handled here. An empty or null mobileOrEmail means nothing is bound
     * yet, so the user goes to the first-bind screen. Any existing value sends them to the change
     * screen instead.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            if (TextUtils.isEmpty(mobileOrEmail)) {
                MobileEmailBindActivity.start(BindingPwdInputActivity.this, isMobile);
            } else {
                MobileEmailChangeActivity.launch(BindingPwdInputActivity.this, isMobile);
            }
        }
    };

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        isMobile = getIntent().getBooleanExtra("isMobile", false);
        pwdInput = findViewById(R.id.et_pwd);
        mobileOrEmail = getIntent().getStringExtra("mobile_or_email");

        if (isMobile) {
            // Null and empty are treated alike as "nothing bound yet". Putting the literal first
            // keeps equals safe when the extra is missing.
            if ("".equals(mobileOrEmail) || mobileOrEmail == null) {
                tvTitle.setText(R.string.title_binding_mobile);
            } else {
                tvTitle.setText(R.string.title_binding_change_mobile);
            }
        } else {
            if ("".equals(mobileOrEmail) || mobileOrEmail == null) {
                tvTitle.setText(R.string.title_binding_email_box);
            } else {
                tvTitle.setText(R.string.title_binding_change_emailbox);
            }
        }
        FontSizeTextView btnNextStep = findViewById(R.id.btn_next_step);
        btnNextStep.setOnClickListener(view -> onNextClick(view));
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * These extra keys must match the ones initViews reads. The same mobile_or_email key is also
     * used by the bind screens.
     */
    public static void start(Context context, boolean isMobile, String mobileOrEmail) {
        Intent intent = new Intent(context, BindingPwdInputActivity.class);
        intent.putExtra("mobile_or_email", mobileOrEmail);
        intent.putExtra("isMobile", isMobile);
        context.startActivity(intent);
    }

    private void onNextClick(View v) {
        submitPassword();
    }

    private void submitPassword() {
        String pwd = pwdInput.getText().toString().trim();
        // Because of the trim above, input made only of whitespace also counts as empty and shows
        // the toast.
        if ("".equals(pwd)) {
            AppUtils.showToast(this, getString(R.string.XNW_BindingPwdInputActivity_1), false);
            return;
        } else {
            // The password is checked against the id from OnlineData.getCurrentGidFor(), which is
            // turned into a string in verifyLogin.
            verifyLogin(OnlineData.getCurrentGidFor(), pwd);
        }
    }

    private void verifyLogin(long qunId, String pwd) {
        new LoginTask("", false, this, workflowListener, String.valueOf(qunId), pwd).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_pwd_input);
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
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered. This depends on registration in onCreate always running first.
        this.unregisterReceiver(bindingReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes reaches the activity, such as a tap on empty space.
        // On the down event it hides the soft keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
