/*
 * Read-only view of a group course: takes the "title" and "course" extras, binds name, address,
 * teacher and memo once in onCreate, and offers no actions or results.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.os.Bundle;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public final class QunCurriculumDetailOnlyActivity extends BaseActivity {
	private TextView titleView;
	private TextView courseNameView;
	private TextView teacherNameView;
	private TextView addressView;
	private TextView memoView;

	private Course course;

	private void initView() {
		titleView = findViewById(R.id.title_txt);
		courseNameView = findViewById(R.id.tv_course_name);
		teacherNameView = findViewById(R.id.tv_teacher_name);
		addressView = findViewById(R.id.tv_address);
		memoView = findViewById(R.id.tv_memo);
	}

	@SuppressWarnings("ConstantConditions")
	private void loadIntentExtras() {
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		course = getIntent().getParcelableExtra("course");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_curriculum_detail_only);

		initView();
		// Must follow initView, since it writes the title into titleView.
		loadIntentExtras();
		bindCourseViews();
		disableAutoFit();
	}

	private void bindCourseViews() {
		// A missing "course" extra leaves the fields as the layout defines them.
		if (course != null) {
			courseNameView.setText(course.getName());
			addressView.setText(course.getAddress());

			// A teacher id of "0" counts as no teacher, the same as a null teacher.
			if (course.getTeacher() != null && !"0".equals(course.getTeacher().getId())) {
				teacherNameView.setText(course.getTeacher().getName());
			} else {
				teacherNameView.setText(R.string.unsure);
			}

			memoView.setText(course.getMemo());
		}
	}
}
