package com.drarotix.qun.activity.qun.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

/**
 * Adds (extra "action" 0) or edits (action 1, extra "course") one lesson of a group's timetable:
 * the lesson slot "index" of the schedule "schedule_id" of the group "qid", shown with its time
 * "interval". The course name comes from SelectCourseActivity and the teacher from the group's
 * teachers (SelectTeacherActivity); the saved course goes back to the caller as "course".
 * Requests: add_syllabus / modify_syllabus with the portal editor's fields plus the group's qid,
 * schedule_id and index (as delete_syllabus sends them) and the teacher as teacher_uid.
 */
public final class CurriculumForQunActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_COURSE = 1;
    private static final int REQUEST_TEACHER = 2;

    private boolean addMode;
    private Course course;
    private String qunId;
    private String scheduleId;

    private TextView courseNameView;
    private TextView teacherView;
    private EditText addressEdit;
    private EditText notesEdit;
    private TextView saveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_for_qun);
        readIntentExtras();
        initView();
        bindCourseToViews();
        disableAutoFit();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        addMode = intent.getIntExtra("action", 0) == 0;
        qunId = intent.getStringExtra("qid");
        scheduleId = intent.getStringExtra("schedule_id");
        course = intent.getParcelableExtra("course");
        if (course == null) {
            course = new Course();
            course.setIndex(intent.getIntExtra("index", -1));
        }
        String interval = intent.getStringExtra("interval");
        TextView intervalView = findViewById(R.id.tv_interval);
        if (intervalView != null && interval != null) {
            intervalView.setText(interval);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(addMode ? R.string.course_add_title : R.string.course_edit_title);
        findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
        saveView = findViewById(R.id.tv_right);
        saveView.setText(R.string.save_tip);
        saveView.setOnClickListener(this);
        saveView.setEnabled(false);

        courseNameView = findViewById(R.id.tv_course_name);
        courseNameView.setOnClickListener(this);
        teacherView = findViewById(R.id.tv_teacher_name);
        teacherView.setOnClickListener(this);
        addressEdit = findViewById(R.id.et_course_address);
        notesEdit = findViewById(R.id.et_course_notes);
    }

    private void bindCourseToViews() {
        courseNameView.setText(course.getName());
        Teacher teacher = course.getTeacher();
        if (teacher != null && !"0".equals(teacher.getId())) {
            teacherView.setText(teacher.getName());
        } else {
            teacherView.setText(R.string.unsure);
        }
        addressEdit.setText(course.getAddress());
        notesEdit.setText(course.getMemo());
        // Save needs a course name, as in the portal editor.
        saveView.setEnabled(ValueUtil.isNotEmpty(course.getName()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            save();
        } else if (id == R.id.tv_course_name) {
            startActivityForResult(new Intent(this, SelectCourseActivity.class), REQUEST_COURSE);
        } else if (id == R.id.tv_teacher_name) {
            Intent intent = new Intent(this, SelectTeacherActivity.class);
            intent.putExtra("qid", qunId);
            if (course.getTeacher() != null) {
                intent.putExtra("teacher", course.getTeacher());
            }
            startActivityForResult(intent, REQUEST_TEACHER);
        }
    }

    private void save() {
        String name = courseNameView.getText().toString();
        if (!ValueUtil.isNotEmpty(name)) {
            ToastUtil.showRes(R.string.course_name_not_null, 0);
            return;
        }
        course.setName(name);
        course.setAddress(addressEdit.getText().toString());
        course.setMemo(notesEdit.getText().toString());

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + (addMode ? "/v1/weibo/add_syllabus" : "/v1/weibo/modify_syllabus"));
        if (!addMode) {
            builder.addString("id", course.getId());
        }
        builder.addString("qid", qunId);
        builder.addString("schedule_id", scheduleId);
        builder.addInt("index", course.getIndex());
        builder.addString("name", name);
        Teacher teacher = course.getTeacher();
        // The "unsure" choice (id "0") sends teacher_uid 0 and no name, so the lesson keeps no teacher.
        if (teacher != null) {
            String teacherName = "0".equals(teacher.getId()) ? "" : teacher.getName();
            builder.addString("teacher_uid", teacher.getId());
            builder.addString("teacher_name", teacherName);
            course.setTeacherName(teacherName);
        }
        builder.addString("address", course.getAddress());
        builder.addString("memo", course.getMemo());
        ApiWorkflow.request(this, builder, saveListener, true);
    }

    private final OnWorkflowListener saveListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // An add reply carries the new lesson's id.
            if (addMode) {
                course.setId(json.optString("id"));
            }
            ToastUtil.show(json.optString("msg"), 0);
            // The detail screen and the timetable read the saved course; "action" 0 = edited.
            setResult(RESULT_OK, new Intent().putExtra("course", course).putExtra("action", 0));
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COURSE) {
            Course picked = data.getParcelableExtra("course");
            if (picked != null) {
                // Only the name is taken from the picked course.
                course.setName(picked.getName());
                courseNameView.setText(picked.getName());
                saveView.setEnabled(ValueUtil.isNotEmpty(picked.getName()));
            }
        } else if (requestCode == REQUEST_TEACHER) {
            Teacher teacher = data.getParcelableExtra("teacher");
            if (teacher != null) {
                course.setTeacher(teacher);
                teacherView.setText(teacher.getName());
            }
        }
    }
}
