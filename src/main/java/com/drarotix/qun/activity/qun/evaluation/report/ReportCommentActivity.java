/*
 * Lets the user edit a text comment, prefilled from the launching intent's "comment" extra, and
 * sends it to "/v1/weibo/comment_zp_student". The request also carries the qid, child_id and
 * scheme_id extras. On success the activity returns RESULT_OK with the sent text under "comment"
 * and finishes. If the text differs from what was loaded, pressing back first asks for
 * confirmation; otherwise back leaves at once.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class ReportCommentActivity extends BaseActivity {

    private Button saveButton;
    private EditText editText;
    /**
     * Kept after onCreate because MyTask reads qid, child_id and scheme_id from it when the save
     * button is pressed.
     */
    private Bundle extras;
    /**
     * Text as loaded at start, compared in onBackPressed to decide whether leaving needs
     * confirmation.
     */
    private String originalComment;

    private void showExitConfirmDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.XNW_ClassTimeTableActivity_3);
        // Finishing here skips setResult, so the caller gets Android's default RESULT_CANCELED and
        // keeps its old comment.
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ReportCommentActivity.this.finish();
            }
        });
        // A null listener only dismisses the dialog, leaving the editor open.
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        if (!editText.getText().toString().equals(originalComment)) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        extras = getIntent().getExtras();

        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new MyTask(ReportCommentActivity.this).execute();
            }
        });

        editText = findViewById(R.id.edit_text);
        // The filters are set before setText, so a prefilled comment is also cut to 500
        // characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        originalComment = extras.getString("comment");
        editText.setText(originalComment);
    }

    private final class MyTask extends ApiWorkflow {
        private String content;

        public MyTask(Activity activity) {
            // The activity passed here ties the workflow to this screen.
            super("", false, activity);
        }

        public void execute() {
            // super.execute() runs first; the request is then built and pushed with mCallback,
            // which leads to onSuccessInUiThread.
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/comment_zp_student");
            b.addString("qid", extras.getString("qid"));
            b.addString("s_uid", extras.getString("child_id"));
            b.addString("scheme_id", extras.getString("scheme_id"));
            // Captured at send time, so the result returned is exactly the text sent, even if it
            // is edited while the request runs.
            content = editText.getText().toString();
            b.addString("content", content);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject response) {
            super.onSuccessInUiThread(response);

            Intent intent = new Intent();
            // The text that was sent is passed back, so the caller can show the saved comment
            // without reloading.
            intent.putExtra("comment", content);
            // setResult must come before finish for the result to reach the caller's
            // onActivityResult.
            ReportCommentActivity.this.setResult(RESULT_OK, intent);

            ReportCommentActivity.this.finish();
        }
    }

}
