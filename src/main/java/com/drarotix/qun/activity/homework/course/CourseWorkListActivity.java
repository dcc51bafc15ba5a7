/*
 * Lists the homework of one section, fetched by the qid and section_id extras that
 * CourseSelect02Activity sets, with the section name as the title. MyTask posts both ids to the
 * section homework endpoint. parseHomeworkList turns each homework object into a CourseWork and
 * refills the list shared with CourseWorkAdapter on the UI thread. Every row opens
 * CourseWorkDetailsActivity for a result. An OK result means a submission succeeded, so it is
 * passed back and this screen closes.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程作业列表Activity
 */
public final class CourseWorkListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView titleTxt;
    private ListView listView;
    private List<CourseWork> works;
    private CourseWorkAdapter adapter;

    private String qid;
    private String sectionId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request code, RESULT_OK from the details page is forwarded to the section
        // page, and this screen finishes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_work_list);

        qid = getIntent().getStringExtra("qid");
        sectionId = getIntent().getStringExtra("section_id");
        titleTxt = findViewById(R.id.title_txt);
        String title = getIntent().getStringExtra("title");
        titleTxt.setText(title);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        works = new ArrayList<CourseWork>();
        // The adapter keeps this list instance, so parseHomeworkList must refill it rather than
        // replace it.
        adapter = new CourseWorkAdapter(works);
        listView.setAdapter(adapter);

        new MyTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the selection screens, no row is filtered out: every homework opens its details.
        CourseWork work = works.get(position);
        Intent intent = new Intent(this, CourseWorkDetailsActivity.class);
        intent.putExtra("qid", qid);
        // The CourseWork goes in as the extra that the details screen reads back with
        // getParcelableExtra.
        intent.putExtra("course_work", work);
        startActivityForResult(intent, 1);
    }

    private final class MyTask extends ApiWorkflow {

        public MyTask() {
            super("", false, CourseWorkListActivity.this);
        }

        @Override
        public void execute() {
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_section_homework_list");
            builder.addString("qid", qid);
            builder.addString("section_id", sectionId);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            parseHomeworkList(json);
        }
    }

    private void parseHomeworkList(JSONObject json) {
        List<CourseWork> courseWorks = new ArrayList<CourseWork>();
        JSONArray homeworkList = json.optJSONArray("homework_list");
        // A missing "homework_list" keeps the current rows, and entries that are not objects are
        // skipped.
        if (homeworkList != null) {
            for (int i = 0; i < homeworkList.length(); i++) {
                JSONObject homework = homeworkList.optJSONObject(i);
                if (homework != null) {
                    CourseWork work = new CourseWork();
                    work.setId(homework.optString("id", ""));
                    work.setName(homework.optString("name", ""));
                    work.setContent(homework.optString("content", ""));
                    work.setAttention(homework.optString("attention", ""));
                    // commit_deadline stays a string, defaulting to "0", and is used later only in
                    // the formatted deadline text.
                    work.setCommitDeadline(homework.optString("commit_deadline", "0"));
                    // The deadline arrives in seconds and is stored in milliseconds; a missing
                    // value falls back to the current time. For example, 60 becomes 60000.
                    work.setDeadline(homework.optLong("deadline", System.currentTimeMillis() / 1000) * 1000);
                    // A missing commit_format defaults to 1, which the adapter and details page
                    // show as image.
                    work.setCommitFormat(homework.optInt("commit_format", 1));
                    // A missing status defaults to 0, which takes the non-1 branch: the relative
                    // deadline text, with the submit button left visible.
                    work.setStatus(homework.optInt("status", 0));
                    work.setPublished(homework.optInt("is_published", 0));
                    courseWorks.add(work);
                }
            }
            // The contents are replaced in place on the shared list, then the adapter is notified
            // so the rows redraw.
            works.clear();
            works.addAll(courseWorks);
            adapter.notifyDataSetChanged();
        }
    }
}
