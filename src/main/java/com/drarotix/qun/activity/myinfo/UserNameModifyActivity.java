/*
 * Lets the user change their account name after a length check. onCreate inflates the layout,
 * wires the button from the custom info view and prefills the field from the "account" intent
 * extra. A click trims the text, measures it with TextUtil.getGb2312ByteLength and, when the
 * measured length is between 2 and 15 inclusive, sends it through UserNameModifyTask. On success
 * it broadcasts ACTION_ACCOUNT_CHANGED carrying the new name, caches it under "account" for the
 * login uid and finishes, setting no activity result.
 */
package com.drarotix.qun.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.myinfo.task.UserNameModifyTask;
import com.drarotix.qun.activity.myinfo.view.ViewInfoModify;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TextUtil;

import org.json.JSONObject;

public final class UserNameModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText;
    private ViewInfoModify infoView;
    private TextView button;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            Intent intent = new Intent(Constants.ACTION_ACCOUNT_CHANGED);
            intent.putExtra("account", editText.getText().toString().trim());
            // Other components learn of the change through this broadcast rather than an activity
            // result, which this screen never sets.
            sendBroadcast(intent);
            CacheMyAccountInfo.putStringPref(UserNameModifyActivity.this, AppUtils.getLoginUid(), "account",
                    editText.getText().toString().trim());
            finish();
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int errCode,
                                       final String errMsg) {
        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {
        }
    };

    private void submit() {
        final String userName = editText.getText().toString().trim();
        // The limit is measured with the GB2312 byte-length helper, not the character count.
        final int len = TextUtil.getGb2312ByteLength(userName);

        // Both bounds are inclusive: a measured length of 2 or 15 passes, while 1 or 16 shows the
        // toast and sends no request.
        if (len < 2 || len > 15) {
            AppUtils.showShortToastRes(this, R.string.XNW_RegisteByEmailActivity_2);
            return;
        }

        new UserNameModifyTask("", true, this, workflowListener, userName).execute();
    }

    private void initView() {
        infoView = findViewById(R.id.view);
        editText = infoView.getEt();
        button = infoView.getBtn();

        button.setOnClickListener(this);

        // Prefilling happens inside initView(), after the button listener is attached; a missing
        // extra leaves the field with null text.
        editText.setText(getIntent().getStringExtra("account"));
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == button.getId()) {
            submit();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_modify);
        initView();
    }
}
