/*
 * Unbind screen for an attendance device: the trimmed text typed into the input field goes to
 * verifyOldPassword from the base class, which calls onNext once it is accepted. onNext shows a
 * confirm dialog, and OK there runs UnbindWorkflow. For a card device, when a password must be
 * verified and one was verified within ten minutes, the dialog opens straight away. Success
 * returns RESULT_OK to the starter.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.text.TextUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.OldPwdVerifyBaseActivity;
import com.drarotix.qun.activity.qun.aiattend.api.UnbindWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class UnbindActivity extends OldPwdVerifyBaseActivity implements View.OnClickListener, OldPwdVerifyBaseActivity.OnNextListener {

    /**
     * True only when the signed-in account has both a cached account name and a stored password.
     */
    private boolean needVerify;
    private long uid;
    private long deviceId;
    private String series;
    /**
     * Its trimmed text is what verifyOldPassword receives when OK is tapped.
     */
    private EditText seriesInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unbind);

        readIntent();
        initViews();
        setOnNextListener(this);

        // A password verified within the last 10 minutes skips the input step
        if (isCardDevice()) {
            if (needVerify && SettingHelper.getPwdVerifyTime(this) + 10 * 60 * 1000 > System.currentTimeMillis()) {
                showUnbindConfirm();
            }
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        uid = intent.getLongExtra("uid", 0);
        if (uid <= 0) {
            uid = OnlineData.getUid();
        }
        deviceId = AiAttendUtils.getQunId(intent);
        series = AiAttendUtils.getSeries(intent);
        // This checks the signed-in account's password, not uid's, since uid may be another
        // user's.
        // An account signed in with a saved password must verify it; one without (e.g. signed in
        // by SMS code) has nothing to verify.
        String account = CacheMyAccountInfo.getAccount(this, OnlineData.getUid());
        needVerify = !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(LavaPref.Companion.loadPref(this, account).getPassword());
    }

    /**
     * Same rule as the device screen: another user's device, or a signed-in assistant, means card,
     * otherwise radar.
     */
    private boolean isCardDevice() {
        return OnlineData.getUid() != uid || AiAttendUtils.isAssistant();
    }

    private void initViews() {
        seriesInput = findViewById(R.id.et_series);
        final TextView okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        if (isCardDevice()) {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(R.string.unbind_ai_card);
        }

        // OK is enabled only while the trimmed text is non-empty; for example, typing "  " leaves
        // it disabled.
        seriesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
    }

    private void showUnbindConfirm() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(isCardDevice() ? R.string.confirm_unbind_ai_card : R.string.confirm_unbind_ai_radar)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doUnbind();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        MyAlertDialog dialog = builder.create();
        dialog.display();
    }

    private void doUnbind() {
        // The type is 0 for card and 1 for radar, and both ids come from the intent.
        UnbindWorkflow workflow = new UnbindWorkflow(uid, series, isCardDevice() ? 0 : 1, deviceId, this, unbindListener);
        workflow.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // verifyOldPassword calls onNext only after the password is accepted.
                verifyOldPassword(seriesInput.getText().toString().trim());
                break;
        }
    }

    final OnWorkflowListener unbindListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            // Only radar unbinds open the feedback screen before closing.
            setResult(RESULT_OK);
            if (!isCardDevice()) {
                AiAttendUtils.startFeedback(UnbindActivity.this);
            }
            finish();
        }

        @Override
        public void onFailedInUiThread(@NonNull JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
        }
    };

    /**
     * Storing the verify time only for card devices means the ten-minute shortcut in onCreate
     * never applies to radar unbinds.
     */
    @Override
    public void onNext(JSONObject json) {
        if (isCardDevice()) {
            SettingHelper.setPwdVerifyTime(this);
        }
        showUnbindConfirm();
    }
}
