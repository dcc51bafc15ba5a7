/*
 * Collects a teacher name and subject and sends them through ApiEnqueue.addFollowQun, together
 * with the bundle from the launching intent. Each edit in either field re-checks whether the
 * right-hand finish button is enabled. Tapping it validates again, writes both values into that
 * same bundle and runs JoiQunWorkflow. On success the activity sets result flag 1, syncs home data
 * for the current user and opens the group named by "qid". A failure with code 11 shows a dialog
 * whose confirm button routes through finishWithResult.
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
import com.drarotix.qun.create.schoolnode.CreateClassQunActivity;
import com.drarotix.qun.dialog.VerifySuccessDialogMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class VerifyTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle extra "bundle" from the launching intent; it may be null. onClick adds teacher_name
     * and teacher_course to it, so the request carries the caller's keys plus these two.
     */
    private Bundle mBundle;
    private TextView mTVFinish;
    private EditText mNameEdit;
    private EditText mSubjectEdit;
    private VerifySuccessDialogMgr mSuccessDialog;

    /**
     * setDialog must run after initView, because it disables mTVFinish, which initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_verify_teacher);
        getIntentData();
        initView();
        disableAutoFit();
        setDialog();
    }

    /**
     * Opens the group whose id is the bundle's "qid" and finishes this activity from the listener
     * once entry completes.
     */
    private void enterQun() {
        StartActivityUtils.enterQunByNameWithListener(this, mBundle.getString("qid"), () -> {
            finish();
        });
    }

    private void getIntentData() {
        mBundle = getIntent().getBundleExtra("bundle");
        // A true "show" flag also changes finishWithResult: confirming the dialog then only
        // finishes instead of entering the group.
        if (mBundle != null && mBundle.getBoolean("show", false)) {
            findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mTVFinish = findViewById(R.id.tv_right);
        mTVFinish.setOnClickListener(this);
        mNameEdit = findViewById(R.id.cet_teacher_name);
        mSubjectEdit = findViewById(R.id.cet_teacher_subject);
        // Both watchers act only in afterTextChanged, so the button state follows the final text
        // of each edit.
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setIfEnabled();
            }
        });
        mSubjectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setIfEnabled();
            }
        });
    }

    /**
     * The button is already disabled while a field is empty, but isRightInfo checks again and
     * shows the wrong_tip toast if a field fails.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_right) {
            return;
        }
        if (!isRightInfo()) {
            return;
        }

        String name = mNameEdit.getText().toString();
        String subject = mSubjectEdit.getText().toString();
        mBundle.putString("teacher_name", name);
        mBundle.putString("teacher_course", subject);

        JoiQunWorkflow workflow = new JoiQunWorkflow(this, mBundle);
        workflow.execute();
    }

    /**
     * Returns true only when both fields pass T.isNotEmpty; otherwise it toasts wrong_tip and
     * returns false.
     */
    private boolean isRightInfo() {
        boolean isRight = false;
        String name = mNameEdit.getText().toString();
        String subject = mSubjectEdit.getText().toString();
        if (T.isNotEmpty(name) && T.isNotEmpty(subject)) {
            isRight = true;
        } else {
            AppUtils.showShortToastRes(this, R.string.wrong_tip);
        }
        return isRight;
    }

    private void setIfEnabled() {
        String name = mNameEdit.getText().toString();
        String subject = mSubjectEdit.getText().toString();
        boolean canFinish = T.isNotEmpty(name) && T.isNotEmpty(subject);
        mTVFinish.setEnabled(canFinish);
    }

    /**
     * Sends the join request and reacts to its result on the activity's behalf.
     */
    private final class JoiQunWorkflow extends ApiWorkflow {

        private final Bundle bundle;

        public JoiQunWorkflow(Activity activity, Bundle bundle) {
            super("", false, false, activity, null);
            this.bundle = bundle;
        }

        @Override
        public void execute() {
            // The base execute runs first, then the addFollowQun call built from mCallback and the
            // bundle is pushed.
            super.execute();
            pushCall(ApiEnqueue.addFollowQun(mCallback, bundle));
        }

        @Override
        protected void onFailedInUiThread(JSONObject obj, int errCode, String errStr) {
            super.onFailedInUiThread(obj, errCode, errStr);
            // Only error code 11 opens the dialog; other failures get just the base handling.
            if (errCode == 11) {
                mSuccessDialog.showMessage(VerifyTeacherActivity.this.getResources().getString(R.string.apply_has_send));
            }
        }

        @Override
        protected void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // Result flag 1 marks this success path; finishWithResult uses flag 6 for callers from
            // CreateClassQunActivity.
            VerifyTeacherActivity.this.setResult(RESULT_OK, new Intent().putExtra("join_qun_flag", 1));
            HomeDataManager.syncHomeData(VerifyTeacherActivity.this, AppUtils.getCurrentUid());
            enterQun();
        }
    }

    /**
     * Called when the dialog is confirmed. A bundle whose "from" equals CreateClassQunActivity's
     * simple name returns flag 6 and finishes. Otherwise a true "show" just finishes, and any
     * other case enters the group.
     */
    private void finishWithResult() {
        if (mBundle != null && CreateClassQunActivity.class.getSimpleName().equals(mBundle.getString("from", ""))) {
            setResult(RESULT_OK, new Intent().putExtra("join_qun_flag", 6));
            finish();
        } else {
            if (mBundle != null && mBundle.getBoolean("show", false)) {
                finish();
            } else {
                enterQun();
            }
        }
    }

    private void setDialog() {
        // Starts disabled; only the text watchers enable it, once both fields pass T.isNotEmpty.
        mTVFinish.setEnabled(false);
        mSuccessDialog = new VerifySuccessDialogMgr(VerifyTeacherActivity.this);
        mSuccessDialog.setConfirmText(getResources().getString(R.string.hint_ok));
        mSuccessDialog.setListener(this::finishWithResult);
    }
}
