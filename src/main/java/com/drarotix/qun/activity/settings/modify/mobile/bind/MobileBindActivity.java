/*
 * Binds a mobile number to the current account through a BindChangeManager that this activity both
 * owns and listens to. Tapping the get-code label asks the manager to send a code to the typed
 * number, and tapping the submit button hands the number and the code to the manager for checking,
 * both under the "bind_mobile" type. When the manager calls onBindSucceeded, the number is cached
 * for the current uid, posted on the event bus and broadcast, and the activity finishes with
 * RESULT_OK. initView must run after setContentView, because both click handlers read the fields
 * it fills.
 */
package com.drarotix.qun.activity.settings.modify.mobile.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.BindChangeManager;
import com.drarotix.qun.activity.weibo.model.BindMobileFlag;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorSrc;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

public final class MobileBindActivity extends BaseActivity implements BindChangeManager.OnBindListener {
    /**
     * The activity is passed as both constructor arguments; because it implements OnBindListener,
     * it is where the manager's success callback lands.
     */
    private final BindChangeManager bindManager = new BindChangeManager(this, this);
    private EditText accountEdit;
    private EditText codeEdit;

    private void requestCode(View v) {
        // The text is trimmed, so stray spaces around the number never reach the manager; the same
        // trimmed text is read again at submit time and on success.
        bindManager.sendCode(accountEdit.getText().toString().trim(), "bind_mobile");
    }

    private void onSubmitClick(View v) {
        doBind();
    }

    private void doBind() {
        BehaviorReporter reporter = BehaviorReporter.INSTANCE;
        BehaviorSrc src =  reporter.currentSrc();
        // Report the binding step when the current behavior source is of type "66"
        if ("66".equals(src.getType())) {
            // The report carries the current source's xid and the tag "40", and it is sent before
            // the code is checked, so it records the attempt rather than its outcome.
            reporter.reportBean(this, reporter.createBehavior(src.getXid(), "40"));
        }
        final BindChangeManager bcm = bindManager;
        final String type = "bind_mobile";
        final String account = accountEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        // The type must match the one used in requestCode; nothing comes back here, and success
        // arrives later through onBindSucceeded.
        bcm.verifyCode(type, account, code);
    }

    private void initView() {
        MobileBindView view = findViewById(R.id.view_main);

        TextView tv_get_code = view.getTv_get_code();
        tv_get_code.setOnClickListener(this::requestCode);

        view.getBtn_login().setOnClickListener(this::onSubmitClick);

        accountEdit = view.getEt_account();
        codeEdit = view.getEt_code();
        // Only the code field is forced to numeric input, so the account field keeps whatever
        // input type the layout gives it.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Hands the get-code label to the manager so that it can run the resend countdown on it.
        bindManager.setCountdownView(tv_get_code);
    }

    @Override
    public void onBindSucceeded() {
        // The field is read again at this point, so the cached value is whatever the field holds
        // now.
        CacheMyAccountInfo.putStringPref(this, AppUtils.getCurrentUid(), "mobile", accountEdit.getText().toString().trim());
        EventBusUtils.post(new BindMobileFlag(0));
        Intent intent = new Intent(Constants.MOBILE_CHANGED_ACTION);
        intent.putExtra("mobile",accountEdit.getText().toString().trim());
        sendBroadcast(intent);
        // RESULT_OK lets MobileBindPwdActivity, which started this screen with request code 0,
        // finish as well.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_bind);

        initView();
    }
}
