/*
 * Lets the user edit one student's evaluation comment and submit it. start() packs the student
 * bundle, the initial comment and a role into the intent, and onCreate reads them back and fills
 * the editor. A text watcher caps the length and keeps the counter current. The save button runs
 * MyTask, which picks an endpoint by role, sends the student's identifiers with the text, and on
 * success posts a CommentBean on the event bus and closes the screen. Pressing back asks for
 * confirmation only when the text differs from the initial comment.
 */
package com.drarotix.qun.activity.evaluation.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class CommentActivity extends BaseActivity {
    private EditText editText;
    private TextView numberText;
    private Button saveBtn;
    private StudentBundle studentBundle;
    /**
     * Initial comment from the intent. onBackPressed compares the editor text with it to detect
     * unsaved edits; if the extra was absent this is null, so any text counts as changed.
     */
    private String comment;
    /**
     * Chooses the endpoint in MyTask and travels in the posted CommentBean; it is 0 when the
     * intent has no "role" extra.
     */
    private int role;

    /**
     * One save request. A new instance is created for each click on the save button.
     */
    private final class MyTask extends ApiWorkflow {
        private String content;

        public MyTask(Activity activity) {
            super("", false, activity);
        }

        @Override
        public void execute() {
            super.execute();
            // Role 0 uses the student endpoint and role 1 the child endpoint; role 2 and every
            // other value, for example 3, fall through to set_evaluate.
            String path;
            if (role == 0) {
                path = "/v1/evaluation/set_evaluate_student";
            } else if (role == 2) {
                path = "/v1/evaluation/set_evaluate";
            } else if (role == 1) {
                path = "/v1/evaluation/set_evaluate_child";
            } else {
                path = "/v1/evaluation/set_evaluate";
            }
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(path);
            builder.addLong("qid", studentBundle.getQid());
            builder.addString("scheme_id", studentBundle.getSchemeId());
            builder.addString("subject_tid", studentBundle.getSubjectId());
            builder.addLong("s_uid", studentBundle.getUid());
            // The text is read when the request is built, so edits made while it is in flight are
            // not sent.
            content = editText.getText().toString();
            builder.addString("content", content);
            // mCallback is inherited from ApiWorkflow; pushCall hands the enqueued call to the
            // workflow.
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);

            // The posted text is the content that was sent with the request.
            String comment = content;
            // Subscribers get the student uid and role along with the text, so they can update the
            // matching row; finish() runs only after the post.
            EventBusUtils.post(new CommentBean(studentBundle.getUid(), role, comment));
            CommentActivity.this.finish();
        }
    }

    /**
     * The extra keys written here must match the keys onCreate reads.
     */
    public static void start(Context context, StudentBundle bundle, String comment, int role) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("StudentBundle", bundle);
        intent.putExtra("comment", comment);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    /**
     * Only the positive button closes the screen, discarding the edits; the negative button has no
     * listener.
     */
    private void showExitConfirm() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.XNW_ClassTimeTableActivity_3);
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton(R.string.cancel, null);
        MyAlertDialog dlg = builder.create();
        dlg.show();
    }

    @Override
    public void onBackPressed() {
        if (!editText.getText().toString().equals(comment)) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_comment);
        studentBundle = getIntent().getParcelableExtra("StudentBundle");
        comment = getIntent().getStringExtra("comment");
        role = getIntent().getIntExtra("role", 0);
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyTask(CommentActivity.this).execute();
            }
        });

        numberText = findViewById(R.id.tv_number);
        editText = findViewById(R.id.edit_text);
        // The watcher is added before setText(comment) at the end of onCreate, so the initial
        // comment is also counted and trimmed.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                // 按字节长度的一半计数，最多 500
                int number = TextUtil.getGb2312ByteLength(text) / 2;
                if (number > 500) {
                    // The prefix that fits in 500 UTF-8 bytes is measured in chars, and everything
                    // after it is deleted from the Editable. The delete changes the text again, so
                    // this method runs once more on the shorter text.
                    int len = TextUtil.truncateUtf8Bytes(text, 500).length();
                    s.delete(len, text.length());
                    // The counter is pinned to the maximum here rather than recounted.
                    numberText.setText("500/500");
                } else {
                    numberText.setText(number + "/500");
                }
            }
        });
        editText.setText(comment);
    }
}
