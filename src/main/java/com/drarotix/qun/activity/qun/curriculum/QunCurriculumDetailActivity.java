/*
 * Shows one group timetable entry passed in extras and lets the user edit it, or delete it after
 * confirmation. What happened is reported through the "action" extra of a RESULT_OK result.
 * onCreate must find the views before loadIntentExtras runs, because loadIntentExtras writes the
 * title and interval straight into them. A deletion returns action 1 and closes at once. A saved
 * edit redraws the screen and is returned as action 0 on the next key press.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.curriculum.task.DeleteSyllabusTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * @desprition 详情界面
 */

public final class QunCurriculumDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;

	private TextView intervalView;
	private TextView courseNameView;
	private TextView teacherNameView;
	private TextView addressView;
	private TextView memoView;
	private TextView editView;
	private TextView deleteView;

	private String qunId;
	private String scheduleId;
	/**
	 * Interval text from the extras; shown here and handed unchanged to the editor.
	 */
	private String interval;

	private Course course;
	/**
	 * Marks a saved edit, which makes onKeyDown set a result.
	 */
	private boolean courseChanged;

	private void initView() {
		titleView = findViewById(R.id.title_txt);
		intervalView = findViewById(R.id.tv_interval);
		courseNameView = findViewById(R.id.tv_course_name);
		teacherNameView = findViewById(R.id.tv_teacher_name);
		addressView = findViewById(R.id.tv_address);
		memoView = findViewById(R.id.tv_memo);
		editView = findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);
		deleteView = findViewById(R.id.tv_delete);
		deleteView.setOnClickListener(this);
	}

	@SuppressWarnings("ConstantConditions")
	private void loadIntentExtras() {
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		interval = getIntent().getStringExtra("interval");
		// A null or empty interval falls back to a fixed string resource.
		intervalView.setText(interval != null && !TextUtils.isEmpty(interval) ? interval : getString(R.string.XNW_QunCardActivity_2));

		course = getIntent().getParcelableExtra("course");
		qunId = getIntent().getStringExtra("qid");
		scheduleId = getIntent().getStringExtra("schedule_id");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_curriculum_detail);

		initView();
		loadIntentExtras();
		bindCourseViews();
		disableAutoFit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// courseChanged stays set once an edit is saved, so a later cancelled edit does not clear it.
		if (resultCode == RESULT_OK && data != null) {
			// The request code is not checked: any successful result that carries a course
			// replaces the one shown.
			Course course = data.getParcelableExtra("course");
			if (course != null) {
				this.course = course;
				bindCourseViews();

				courseChanged = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == editView.getId()) {
			openEditCourse();
		} else if (v.getId() == deleteView.getId()) {
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setTitle(R.string.delete_course_confirm);
			builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestDeleteCourse();
				}
			});
			builder.setNegativeButton(R.string.str_cancel, null);
			builder.show();
		}
	}

	private void requestDeleteCourse() {
        // Sends the qid, the course id, the schedule_id and the course index as a string; success
        // is handled by deleteListener.
        DeleteSyllabusTask task = new DeleteSyllabusTask("", false, this, deleteListener, qunId, course.getId(), scheduleId, String.valueOf(course.getIndex()));
        task.execute();
    }

	private final OnWorkflowListener deleteListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(JSONObject json) {
			Intent intent = new Intent();
			intent.putExtra("course", course);
			intent.putExtra("action", 1);
			// Action 1 tells the caller the course was removed; action 0 from onKeyDown marks an
			// edit.
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private void openEditCourse() {
		// The edit result comes back under request code 2, although onActivityResult accepts any
		// code.
		CurriculumUtil.startEditCurriculum(this, 2, course, qunId, scheduleId, interval);
	}

	private void bindCourseViews() {
		if (course != null) {
            courseNameView.setText(course.getName());
            addressView.setText(course.getAddress());

            // A missing teacher, or one whose id is "0", shows the "unsure" string instead of a
            // name.
            if (course.getTeacher() != null && !"0".equals(course.getTeacher().getId())) {
                teacherNameView.setText(course.getTeacher().getName());
            } else {
                teacherNameView.setText(R.string.unsure);
            }

            memoView.setText(course.getMemo());
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, so the result is set before super handles a back key and
		// finishes; with no saved edit nothing is set here.
		if (courseChanged) {
			setResult(RESULT_OK, new Intent().putExtra("action", 0).putExtra("course", course));
		}

		return super.onKeyDown(keyCode, event);
	}
}
