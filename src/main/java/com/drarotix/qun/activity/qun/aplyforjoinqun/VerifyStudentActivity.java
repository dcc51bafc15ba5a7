/*
 * Student join form with a single name field. Submitting writes the name into the incoming
 * "bundle" extra as child_name and sends that bundle in a join request. Failures are left to the
 * base workflow. Success sets RESULT_OK with join_qun_flag 1, resyncs home data and shows a
 * success dialog whose text is the server's msg. Confirming finishes directly when the bundle's
 * "show" flag is set; otherwise it enters the group by qid and finishes once entry completes.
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
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.dialog.VerifySuccessDialogMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

/**
 * 进入班群--->输入学生信息
 */
public final class VerifyStudentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Comes from the "bundle" extra, or is created on submit if none arrived; it is reused as the
     * request parameters.
     */
    private Bundle bundle;

    private EditText nameEdit;
    private TextView submitButton;
    private VerifySuccessDialogMgr successDialogMgr;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                if (!validateName()) {
                    return;
                }
                String name = nameEdit.getText().toString();
                // Creates a bundle when the caller passed none, so the name can still be sent.
                if (null == bundle) bundle = new Bundle();
                bundle.putString("child_name",name);
                // 学生角色申请加入班群
                new JoiQunWorkflow(this, bundle).execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_student);
        // The bundle is read after setContentView because it may reveal image_view.
        // setupSuccessDialog runs after initView because it disables submitButton.
        readBundleArgs();
        initView();

        disableAutoFit();
        setupSuccessDialog();
    }

    private void initView() {
        submitButton = findViewById(R.id.tv_right);
        submitButton.setOnClickListener(this);
        nameEdit = findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitState();
            }
        });
    }

    private void refreshSubmitState() {
        // Enabled exactly when the name is non-empty; clearing the field disables the button
        // again.
        submitButton.setEnabled(ValueUtil.isNotEmpty(nameEdit.getText().toString()));
    }

    private void readBundleArgs() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (null != bundle) {
            // The "show" flag also decides later whether confirming only finishes the screen.
            if (bundle.getBoolean("show", false))
                findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A guard behind the disabled button: an empty name shows a toast and stops the request.
     */
    private boolean validateName() {
        if (!ValueUtil.isNotEmpty(nameEdit.getText().toString())) {
            AppUtils.showShortToastRes(this, R.string.wrong_tip);
            return false;
        }
        return true;
    }

    private class JoiQunWorkflow extends ApiWorkflow {

        private final Bundle params;

        public JoiQunWorkflow(final Activity activity, Bundle bundle) {
            super("", false, activity);
            this.params = bundle;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.addFollowQun(mCallback, params));
        }

        @Override
        protected void onSuccessInBackground(final JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onFailedInUiThread (final JSONObject json, final int result, String msg) {
            // Adds nothing beyond the base handling, unlike the parent screen, which reacts to
            // codes 101 and 102.
            super.onFailedInUiThread(json, result, msg);

        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            // Sets the caller's result and refreshes home data before the dialog shows, whatever
            // the user does next.
            setResult(Activity.RESULT_OK, new Intent().putExtra("join_qun_flag", 1));
            HomeDataManager.syncHomeData(VerifyStudentActivity.this, AppUtils.getCurrentUid());
            String name = SJ.getString(json, "msg");
            // The server's msg serves as both the dialog's confirm text and its message.
            successDialogMgr.setConfirmText(name);
            successDialogMgr.showMessage(name);
        }
    }

    private void setupSuccessDialog() {
        // The button starts disabled; the name watcher enables it once text is typed.
        submitButton.setEnabled(false);
        successDialogMgr = new VerifySuccessDialogMgr(this);
        successDialogMgr.setListener(new VerifySuccessDialogMgr.OnClickListener() {
            @Override
            public void onConfirm() {
                // With "show" set the screen closes directly; otherwise it opens the group by qid
                // and closes from onEntered.
                if (null != bundle && bundle.getBoolean("show", false)) {
                    finish();
                } else {
                    StartActivityUtils.enterQunByNameWithListener(VerifyStudentActivity.this, bundle.getString("qid"), new IEnterQunListener() {
                        @Override
                        public void onEntered() {
                            finish();
                        }
                    });

                }
            }
        });
    }

}
