/*
 * Shows one homework, passed in as the Parcelable "course_work" extra, and lets the user submit it
 * to the group given in "qid". onCreate fills the title, deadline, format, description and
 * attention texts. The submit button starts MyTask, which posts qid and the homework id to the
 * add-homework endpoint. On success it shows a toast and finishes with RESULT_OK, which each
 * earlier screen in the chain forwards before closing.
 */
package com.drarotix.qun.activity.homework.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONObject;

/**
 * 课程提交作业详情
 */
public final class CourseWorkDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String qid;
    private CourseWork work;
    private Button submitButton;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Only the submit button is handled, and each tap starts a new request.
        if (vid == submitButton.getId()) {
            new MyTask().execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_work_details);

        qid = getIntent().getStringExtra("qid");
        // work is used without a null check, so every caller must supply this extra.
        work = getIntent().getParcelableExtra("course_work");

        TextView titleTxt = findViewById(R.id.title_txt);
        TextView deadlineTxt = findViewById(R.id.deadline_txt);
        TextView formatTxt = findViewById(R.id.format_txt);
        TextView descTxt = findViewById(R.id.desc_txt);
        TextView attentionTxt = findViewById(R.id.attention_txt);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        titleTxt.setText(work.getName());
        // Status 1 shows the absolute deadline and removes the submit button, so only works with
        // another status can be submitted from this page.
        if (work.getStatus() == 1) {
            deadlineTxt.setText(getString(R.string.submit_deadline) + ": "
                    + TimeUtil.formatTime(work.getDeadline(), "yyyy-MM-dd HH:mm"));
            submitButton.setVisibility(View.GONE);
        } else {
            // Other statuses show commitDeadline through the submit_deadline_2 pattern, matching
            // the list row.
            deadlineTxt.setText(getString(R.string.submit_deadline) + ": "
                    + String.format(getString(R.string.submit_deadline_2), work.getCommitDeadline()));
        }
        // Format 1 reads as image and anything else as video, the same rule as CourseWorkAdapter.
        String format = getString(work.getCommitFormat() == 1 ? R.string.image_str : R.string.video_str);
        formatTxt.setText(getString(R.string.submit_format) + ": " + format);
        descTxt.setText(work.getContent());
        attentionTxt.setText(getString(R.string.attention_str) + ":\n\n" + work.getAttention());
    }

    private final class MyTask extends ApiWorkflow {

        public MyTask() {
            super("", false, CourseWorkDetailsActivity.this);
        }

        @Override
        public void execute() {
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/add_xcourse_homework");
            builder.addString("qid", qid);
            // The id is the string parsed from the homework list, which defaults to empty when the
            // server omits it.
            builder.addString("homework_id", work.getId());
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            Toast.makeText(CourseWorkDetailsActivity.this.getBaseContext(), R.string.submit_success, Toast.LENGTH_LONG).show();
            // The result must be set before finish so that CourseWorkListActivity sees RESULT_OK
            // in onActivityResult.
            CourseWorkDetailsActivity.this.setResult(RESULT_OK);
            CourseWorkDetailsActivity.this.finish();
        }
    }
}
