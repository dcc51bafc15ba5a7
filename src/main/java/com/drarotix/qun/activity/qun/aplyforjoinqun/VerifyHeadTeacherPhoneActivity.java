/*
 * Takes a phone number and sends it to the server with the group id from the incoming "bundle"
 * extra. On success it stores the number in that bundle and opens the verification screen for the
 * bundle's role, using request code 5. When that screen returns RESULT_OK for code 5, the returned
 * data is passed to this activity's caller and this activity finishes. The bundle must be present,
 * because both the click handler and the success path read it.
 */
package com.drarotix.qun.activity.qun.aplyforjoinqun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

/**
 * 班级通申请--->输入老师手机号
 */
public final class VerifyHeadTeacherPhoneActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Carries at least "qid" and "user_role" in from the caller and gains "class_advise_mobile"
     * before being forwarded.
     */
    private Bundle bundle;

    private TextView confirmButton;
    private EditText phoneEdit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Sends the typed text as is, with no format check; a missing bundle would throw
                // here.
                new VerifyPhoneNumberWorkflow(this, bundle.getString("qid"), phoneEdit.getText().toString()).execute();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_headteacher_phone);
        // The bundle is read before the views exist, and the watcher is set up only after initView
        // because it uses both the button and the field.
        readBundleArgs();
        initView();
        initTextWatcher();

        disableAutoFit();
    }

    private void readBundleArgs() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
    }

    private void initView() {
        confirmButton = findViewById(R.id.tv_right);
        confirmButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.cet_phone_number);
    }

    private void initTextWatcher() {
        // The button starts disabled and is re-enabled only by the watcher once the field has
        // text.
        confirmButton.setEnabled(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = phoneEdit.getText().toString();
                // Any non-empty text enables the button; for example, "1" is enough.
                confirmButton.setEnabled(ValueUtil.isNotEmpty(phone));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 5 is the request code submitPhoneNumber uses for each of the three role screens.
                case 5:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private class VerifyPhoneNumberWorkflow extends ApiWorkflow {
        private final String qid;
        private final String phoneNumber;

        public VerifyPhoneNumberWorkflow(final Activity activity, String qid, String phoneNumber) {
            super("", false, activity);
            this.qid = qid;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void execute() {
            super.execute();
            // The server checks qid together with the typed number; the result arrives in the two
            // overrides below.
            pushCall(ApiEnqueue.validateInviteCode(mCallback, qid, phoneNumber));
        }

        @Override
        protected void onFailedInUiThread(final JSONObject json, final int errorCode,String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            // A null or empty server message falls back to the generic network tip string.
            if(!"".equals(errorMsg) && errorMsg != null){
                AppUtils.showToast(VerifyHeadTeacherPhoneActivity.this, errorMsg, false);
            } else{
                AppUtils.showToastRes(VerifyHeadTeacherPhoneActivity.this, R.string.net_status_tip, false);
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            // Only a successful check moves on to the role-specific screen.
            submitPhoneNumber();
        }
    }

    private void submitPhoneNumber() {
        // Reads the field again at success time instead of reusing the value that was sent.
        String phoneNumber = phoneEdit.getText().toString();
        bundle.putString("class_advise_mobile", phoneNumber);

        // "3" opens the parent screen, "1" the teacher screen and "2" the student screen; any
        // other role opens nothing and the activity stays put.
        if ("3".equals(bundle.getString("user_role"))) {
            StartActivityUtils.openVerifyParent(this, bundle, 5);
        } else if ("1".equals(bundle.getString("user_role"))) {
            StartActivityUtils.openVerifyTeacher(this, bundle, 5);
        } else if ("2".equals(bundle.getString("user_role"))) {
            StartActivityUtils.openVerifyStudent(this, bundle, 5);
        }
    }
}
