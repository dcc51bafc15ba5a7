/*
 * Shows one course from the user's own timetable, passed in as the "course" extra with a "sid"
 * child uid, and reports changes back to the caller through result codes. onCreate fills the views
 * through bindCourseViews and asks the server for recommended groups that match the course name. A
 * successful response adds one tappable row per group. An edit returns through onActivityResult
 * with request code 2, which swaps in the new course and sets courseUpdated so that onBackPressed
 * hands it back with RESULT_OK. A delete ends with RESULT_CANCELED carrying the course, and a
 * saved portal edit (request code 1) ends with RESULT_FIRST_USER.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.date.DateUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desprition 我的课表详情
 */

public final class MyCurriculumDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView courseNameView;
    private View classLayout;
    private TextView classNameView;
    private View classTimeLayout;
    private TextView classTimeView;
    private TextView teacherNameView;
    private TextView addressView;
    private TextView memoView;
    private View recommendView;
    private LinearLayout recommendLayout;
    private TextView editView;
    private TextView deleteView;

    /**
     * Child uid from the "sid" extra; passed to both editors and sent as child_uid on delete when
     * it is not empty.
     */
    private String childUid;
    /**
     * Course being shown; replaced after a successful edit and sent back in every result this
     * screen sets itself.
     */
    private Course course;
    /**
     * Set only by a saved edit; decides whether back returns the course or falls through to the
     * default result.
     */
    private boolean courseUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_my_curriculum_detail);

        TextView titleView = findViewById(R.id.title_txt);
        findViewById(R.id.top_right_txt).setOnClickListener(this);
        courseNameView = findViewById(R.id.tv_course_name);
        classLayout = findViewById(R.id.class_layout);
        classNameView = findViewById(R.id.tv_class_name);
        classTimeLayout = findViewById(R.id.class_time_layout);
        classTimeView = findViewById(R.id.tv_class_time);
        teacherNameView = findViewById(R.id.tv_teacher_name);
        addressView = findViewById(R.id.tv_address);
        memoView = findViewById(R.id.tv_memo);
        recommendView = findViewById(R.id.recommend_view);
        recommendLayout = findViewById(R.id.recommend_layout);
        this.editView = findViewById(R.id.tv_edit);
        this.editView.setOnClickListener(this);
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);

        titleView.setText(getIntent().getStringExtra("title"));
        childUid = getIntent().getStringExtra("sid");
        // The course must be present: bindCourseViews and requestRecommendList both dereference it
        // with no null check.
        course = getIntent().getParcelableExtra("course");
        bindCourseViews();
        requestRecommendList();
        disableAutoFit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or no "course" extra change nothing, so the screen stays as it was.
        if (data != null) {
            Course course = data.getParcelableExtra("course");
            if (course != null) {
                // Code 1 is the portal editor opened from the top-right button; its saved course
                // is forwarded straight to the caller with RESULT_FIRST_USER and this screen
                // closes instead of redisplaying.
                if (requestCode == 1
                        && resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("course", course);
                    setResult(RESULT_FIRST_USER, intent);
                    finish();
                } else if (requestCode == 2
                        && resultCode == RESULT_OK) {
                    this.course = course;
                    courseUpdated = true;
                    bindCourseViews();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without an edit, super.onBackPressed finishes with the platform default result,
        // RESULT_CANCELED with no data, which differs from a deletion by the missing "course"
        // extra.
        if (courseUpdated) {
            Intent intent = new Intent();
            intent.putExtra("course", course);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_right_txt) {
            // Request code 1 here is the one onActivityResult matches for the portal edit.
            CurriculumUtil.openPortalEdit(this,
                    1,
                    course.getIndex(), childUid);
        } else if (v.getId() == editView.getId()) {
            openEditCourse();
        } else if (v.getId() == deleteView.getId()) {
            // Deletion needs confirmation; only the positive button sends the request, and cancel
            // just closes the dialog.
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.delete_course_confirm);
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestDeleteSyllabus();
                }
            });
            builder.setNegativeButton(R.string.str_cancel, null);
            builder.show();
        }
    }

    private void openEditCourse() {
        CurriculumUtil.openPortalDetail(this,
                2,
                childUid, course);
    }

    private void requestRecommendList() {
        // The course name is always sent; qid is added only for courses linked to a group.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_subject_recommend_list");
        builder.addString("name", course.getName());
        if (course.getQunItem() != null) {
            builder.addString("qid", course.getQunItem().getId());
        }
        ApiWorkflow.request(this, builder, recommendListener, false);
    }

    private final OnWorkflowListener recommendListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than
            // recommend_list; when nothing parses, showRecommendQuns is not called and the
            // recommend section keeps the visibility the layout gave it.
            List<QunItem> recommendQuns = new ArrayList<>();
            JSONArray recommendListArray = json.optJSONArray("recommend_list");
            if (recommendListArray != null) {
                for (int i = 0; i < recommendListArray.length(); i++) {
                    JSONObject jsonObject = recommendListArray.optJSONObject(i);
                    if (jsonObject != null) {
                        recommendQuns.add(QunsContentProvider.parseQunJSON(jsonObject));
                    }
                }

                if (recommendQuns.size() > 0) {
                    showRecommendQuns(recommendQuns);
                }
            }
        }
    };

    private void bindCourseViews() {
        courseNameView.setText(course.getName());
        addressView.setText(course.getAddress());
        memoView.setText(course.getMemo());

        // No QunItem means a course the user entered alone: the teacher is a plain name, the class
        // row is hidden, and the time row shows start and end as "yyyy.MM.dd - yyyy.MM.dd" built
        // from the millisecond values.
        if (course.getQunItem() == null) {
            teacherNameView.setText(course.getTeacherName());
            classLayout.setVisibility(View.GONE);

            String startTime = DateUtil.format2(new Date(course.getStartTime()), "yyyy.MM.dd");
            String endTime = DateUtil.format2(new Date(course.getEndTime()), "yyyy.MM.dd");
            StringBuilder sb = new StringBuilder();
            sb.append(startTime).append(" - ").append(endTime);
            classTimeView.setText(sb.toString());
        } else {
            // A group-linked course shows the group as its class and hides edit, delete and the
            // date row, so only the top-right portal edit remains for changing it.
            if (course.getTeacher() != null) {
                teacherNameView.setText(course.getTeacher().getName());
            } else {
                teacherNameView.setText(getString(R.string.curriculum_teacher_none));
            }
            classNameView.setText(course.getQunItem().getName());
            deleteView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            classTimeLayout.setVisibility(View.GONE);
        }
    }

    private void showRecommendQuns(List<QunItem> qunItems) {
        recommendView.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        recommendLayout.removeAllViews();

        for (int i = 0; i < qunItems.size(); i++) {
            View v = View.inflate(this, R.layout.my_curriculum_recommend_qun, null);
            AsyncImageView icon = v.findViewById(R.id.icon);
            TextView name = v.findViewById(R.id.name_txt);
            // Final per-iteration copy, so each row's click listener opens the group of its own
            // row.
            final QunItem qunItem = qunItems.get(i);
            icon.setPicture(qunItem.getIcon());
            name.setText(qunItem.getName());
            recommendLayout.addView(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtils.openQunByObject(MyCurriculumDetailActivity.this, qunItem.getJsonObject());
                }
            });
        }
    }

    /**
     * A successful delete closes the screen with RESULT_CANCELED plus the deleted course, which
     * lets the caller tell it apart from a plain back press.
     */
    private final OnWorkflowListener deleteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Intent intent = new Intent();
            intent.putExtra("course", course);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };

    private void requestDeleteSyllabus() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_syllabus");
        builder.addString("id", course.getId());
        // Both id and index are sent; child_uid is added only when the screen was opened with a
        // non-empty "sid".
        builder.addInt("index", course.getIndex());
        if (!TextUtils.isEmpty(childUid)) {
            builder.addString("child_uid", childUid);
        }
        ApiWorkflow.request(this, builder, deleteListener);
    }
}
