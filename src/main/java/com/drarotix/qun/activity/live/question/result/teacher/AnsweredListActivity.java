/*
 * Shows a paged list of the students who have answered an exam, for the exam id passed in the
 * "exam_id" intent extra. onCreate sets up the recycler view and sends the first TeacherExamTask
 * request. Each load-more scroll sends another request for the next pageIndex. The shared listener
 * parses each response and appends Student rows to the students list that the adapter reads.
 * Tapping a row opens that student's result for the same exam, and load-more is switched off once
 * the list holds as many students as the server's total.
 */
package com.drarotix.qun.activity.live.question.result.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.question.result.bean.Student;
import com.drarotix.qun.activity.live.question.result.teacher.task.TeacherExamTask;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已回答试题的学生列表
 */
public class AnsweredListActivity extends BaseActivity {

    private TextView countText;
    private TextView emptyView;
    private XRecyclerView listView;
    private StudentListItemAdapter adapter;
    /**
     * The adapter holds this same list, so rows appended here appear after notifyDataSetChanged.
     * It is never cleared, so each page is added after the earlier ones.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private int total;
    private String examId;
    private final int pageSize = 30;
    /**
     * Starts at 1 and advances only after a page that returned students. A failed or empty
     * response therefore repeats the same page on the next load-more.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_answered);
        initViews();
        loadExam();
    }

    /**
     * Runs for the first load and for every load-more. It re-reads examId from the intent each
     * time, and with no id it sends no request.
     */
    private void loadExam() {
        Intent intent = getIntent();
        examId = intent.getStringExtra("exam_id");
        if (TextUtils.isEmpty(examId)) {
            return;
        }
        // The WeakReference is dereferenced at once, so the task receives this activity directly.
        TeacherExamTask task = new TeacherExamTask(new WeakReference<Activity>(this).get(), listener, examId, pageIndex, pageSize);
        task.execute();
    }

    private void initViews() {
        countText = findViewById(R.id.tv_answer_nums);
        emptyView = findViewById(R.id.tv_empty);
        listView = findViewById(R.id.xRecyclerView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more paging is used, so onRefresh is left empty.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadExam();
            }
        });
        adapter = new StudentListItemAdapter(this, students);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (students != null && students.get(position) != null) {
                    LiveCourseUtils.openStudentResult(AnsweredListActivity.this, examId, students.get(position).getId());
                }
            }
        });
    }

    private OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            // loadMoreComplete is called on both success and failure, so the loading footer stops
            // either way.
            listView.loadMoreComplete();
            handleResponse(data);
        }

        @Override
        public void onFailedInUiThread(JSONObject data, int errCode, String errMsg) {
            super.onFailedInUiThread(data, errCode, errMsg);
            listView.loadMoreComplete();
        }
    };

    /**
     * 处理回调结果
     *
     * @param data 回调结果
     */
    private void handleResponse(JSONObject data) {
        if (data == null)
            return;
        total = SJ.optInt(data, "total");
        JSONArray list = data.optJSONArray("student_list");
        if (list == null) {
            return;
        }
        // Example: total is 45 and the page size is 30. The first page adds 30 students and
        // pageIndex becomes 2. The second page adds 15, students.size() reaches 45, and load-more
        // is disabled. If total is 0 or a page is empty, the list is hidden and the empty view is
        // shown, even if earlier pages had filled it.
        if (total != 0 && list.length() > 0) {
            pageIndex++;
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < list.length(); i++) {
                Student student = new Student(list.optJSONObject(i));
                students.add(student);
            }
            adapter.notifyDataSetChanged();
            // Load-more is disabled only when the loaded count equals total exactly.
            if (total == students.size()) {
                listView.setLoadingMoreEnabled(false);
            }
            // The header shows the server's total, not the number of rows loaded so far.
            countText.setText(String.format(getString(R.string.str_answer_nums), total));
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
